/*
 * Runs ListSessionsActivity under Robolectric against the stub server reached through TestAccess,
 * using steps from SessionListSteps: open, titles, tapRow, scrollToEnd, pullDown, touch and the
 * user's id, name and email. Each test sets up sessions on the server, drives the list's mode
 * menu, search box, add button, details dialog or help dialog, then checks the server through
 * TestAccess.describe and the started activity through its shadow's intents. The list's server
 * calls finish off the main thread, so their results are polled with await rather than asserted at
 * once. One test drives SplashSscreen on its own and checks that it forwards its extras to
 * BoardActivity.
 */
package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.torbemex.groovecloud.activities.Ui.all;
import static org.torbemex.groovecloud.activities.Ui.await;
import static org.torbemex.groovecloud.activities.Ui.awaitStarted;
import static org.torbemex.groovecloud.activities.Ui.click;
import static org.torbemex.groovecloud.activities.Ui.find;
import static org.torbemex.groovecloud.activities.Ui.root;
import static org.torbemex.groovecloud.activities.Ui.shown;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.torbemex.groovecloud.FloatingActionButton;
import org.torbemex.groovecloud.Preferences;
import org.torbemex.groovecloud.R;

import stubs.server.TestAccess;

/** The session list as the user sees it after login, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ListSessionsActivityTest extends SessionListSteps<ListSessionsActivity> {

	public ListSessionsActivityTest() {
		super(ListSessionsActivity.class, "U");
	}

	/** Taps the row with this title and gives the details dialog. */
	AlertDialog details(String title) {
		// tapRow opens that row's details dialog, which the shadow then gives back as the latest
		// AlertDialog.
		tapRow(title);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void reachingTheEndLoadsTheNextPage() throws Exception {
		// Twelve sessions in pages of ten, newest first: the first page runs from PAGED_12 down to
		// PAGED_3 at index 9, and PAGED_2 and PAGED_1 come with the second page.
		open(numbered("PAGED_", 12));
		assertEquals(10, titles().size());
		assertEquals("PAGED_3", titles().get(9));
		scrollToEnd();
		await("the next page", () -> titles().size() > 10);
		assertEquals(Arrays.asList("PAGED_12", "PAGED_2", "PAGED_1"), Arrays.asList(titles().get(0), titles().get(10), titles().get(11)));
	}

	@Test
	public void modeMenuSwitchesListsAndShowsTheirFirstPage() throws Exception {
		open(numbered("MINE_", 11));
		int other = TestAccess.user("OTHER");
		// A member added with false is expected in COLLABS and one added with true in INVITED, as
		// the expected lists below pair them.
		TestAccess.member(TestAccess.session(other, "THEIR_COLLAB", 1), userId, false);
		TestAccess.member(TestAccess.session(other, "THEIR_INVITE", 1), userId, true);
		// One page further on first: each mode then starts again at its first page.
		scrollToEnd();
		await("the next page", () -> titles().size() > 10);
		List<String> mine = new ArrayList<String>();
		// MY SONGS shows its first page again: ten rows, MINE_11 down to MINE_2, though eleven
		// exist.
		for (int i = 11; i > 1; i--)
			mine.add("MINE_" + i);
		String[] modes = { "MY SONGS", "COLLABS", "INVITED", "DEMOS", "RECENT" };
		List<List<String>> lists = Arrays.asList(mine, Arrays.asList("THEIR_COLLAB"), Arrays.asList("THEIR_INVITE"),
				Arrays.asList("DEMO_HIPHOP", "DEMO_TECHNO", "DEMO_GROOVE"), Arrays.asList("THEIR_INVITE", "THEIR_COLLAB", "MINE_11"));
		for (int m = 0; m < modes.length; m++) {
			List<String> expected = lists.get(m);
			// Each round opens the mode menu with the right button and picks a mode, which also
			// closes the popup.
			activity.rightButton.performClick();
			assertTrue(activity.popupWindow.isShowing());
			find(activity.popupWindow.getContentView(), modes[m]).performClick();
			assertFalse(activity.popupWindow.isShowing());
			// RECENT holds everyone's sessions: its first page starts with these. The others hold
			// just these (in any order: other tests may edit the demos).
			boolean recent = modes[m].equals("RECENT");
			// RECENT is a full page of ten starting with this test's three newest sessions; the
			// other modes are compared as sets plus size, so a duplicated row would fail.
			await(modes[m], () -> recent ? titles().size() == 10 && titles().subList(0, 3).equals(expected)
					: new HashSet<String>(titles()).equals(new HashSet<String>(expected)) && titles().size() == expected.size());
		}
		// A second tap on the button closes the menu.
		activity.rightButton.performClick();
		activity.rightButton.performClick();
		assertFalse(activity.popupWindow.isShowing());
	}

	@Test
	public void searchBoxListsSessionsMatchingTheTypedName() throws Exception {
		// Up to five digits from nanoTime keep the prefix unique among sessions left by other
		// tests; the query is typed in lowercase yet matches the capitalised titles.
		String unique = "ZEBRA" + System.nanoTime() % 100000;
		open(unique + "_ONE", "PLAIN_SONG", unique + "_TWO");
		// A touch on the right button swaps the search icon for the search box, and a second touch
		// below swaps them back.
		touch(activity.findViewById(R.id.button_right), 5, 5);
		assertEquals(View.VISIBLE, activity.searchBox.getVisibility());
		assertEquals(View.GONE, activity.searchIcon.getVisibility());
		activity.searchBox.setText(unique.toLowerCase());
		await("the search result", () -> titles().size() == 2);
		// Matches come newest first, so _TWO comes before _ONE.
		assertEquals(Arrays.asList(unique + "_TWO", unique + "_ONE"), titles());
		touch(activity.findViewById(R.id.button_right), 5, 5);
		assertEquals(View.GONE, activity.searchBox.getVisibility());
		assertEquals(View.VISIBLE, activity.searchIcon.getVisibility());
	}

	@Test
	public void addButtonCreatesASessionAndOpensIt() throws Exception {
		open("SOME_SONG");
		// The floating add button is found by type, as the test holds no id for it.
		all(activity.findViewById(android.R.id.content), FloatingActionButton.class).get(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText title = all(root(dialog), EditText.class).get(0);
		assertFalse(title.getText().toString().isEmpty());
		List<Spinner> spinners = new ArrayList<Spinner>();
		// The spinners are taken from the title's parent column in layout order: note, mode, style
		// and access, as the inline comments name them.
		ViewGroup column = (ViewGroup) title.getParent();
		for (int i = 0; i < column.getChildCount(); i++)
			if (column.getChildAt(i) instanceof Spinner)
				spinners.add((Spinner) column.getChildAt(i));
		assertEquals("STYLE:[GROOVY]", spinners.get(2).getSelectedItem());
		title.setText("MY NEW TUNE");
		spinners.get(0).setSelection(2); // NOTE D
		spinners.get(1).setSelection(9); // MODE BLUES
		spinners.get(2).setSelection(2); // STYLE TECHNO
		spinners.get(3).setSelection(1); // ACCESS PRIVATE
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent splash = awaitStarted("the new session's splash", activity);
		assertEquals(SplashSscreen.class.getName(), splash.getComponent().getClassName());
		int id = splash.getIntExtra("LIST_SESSION_MESSAGE", -1);
		// The server stores the title with spaces turned into underscores; with style TECHNO the
		// session gets bpm 128, along with note 2, mode 9 and private access 1.
		assertEquals("MY_NEW_TUNE by " + userId + ", access 1, bpm 128, note 2, mode 9", TestAccess.describe(id));
		// Besides the new session's id, the splash gets the same login extras the list was opened
		// with.
		assertEquals(name, splash.getStringExtra("LIST_NAME_MESSAGE"));
		assertEquals("pw", splash.getStringExtra("LIST_PASSWORD_MESSAGE"));
		assertEquals(email, splash.getStringExtra("LIST_EMAIL_MESSAGE"));
		assertEquals(TestAccess.magic(userId), splash.getStringExtra("LIST_MAGIC_MESSAGE"));
		assertEquals(userId, splash.getIntExtra("LIST_USER_ID_MESSAGE", -1));
	}

	@Test
	public void splashOpensTheBoardWithTheSameExtrasOnATouch() throws Exception {
		Intent extras = new Intent()
				.putExtra("LIST_SESSION_MESSAGE", 7)
				.putExtra("LIST_NAME_MESSAGE", "NICK")
				.putExtra("LIST_PASSWORD_MESSAGE", "pw")
				.putExtra("LIST_EMAIL_MESSAGE", "nick@gmail.com")
				.putExtra("LIST_MAGIC_MESSAGE", "m4g1c")
				.putExtra("LIST_USER_ID_MESSAGE", 42);
		// The splash gets a copy of the intent, so the extras compared below stay as built here.
		SplashSscreen splash = Robolectric.buildActivity(SplashSscreen.class, new Intent(extras)).setup().get();
		long start = System.currentTimeMillis();
		ShadowActivity shadow = shadowOf(splash);
		View screen = splash.getWindow().getDecorView();
		// Tapped mid-screen until the board starts: a tap before the thread waits wakes nothing.
		Intent board = await("the board", () -> {
			// Each poll sends a fresh ACTION_DOWN at the centre of the screen and checks for a
			// started activity; await stops at the first non-null intent.
			splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, screen.getWidth() / 2, screen.getHeight() / 2, 0));
			return shadow.getNextStartedActivity();
		});
		// Less than 2.5 s means the touch, not the splash's 3 s wait, started the board.
		assertTrue("the touch cut the 3 s wait short", System.currentTimeMillis() - start < 2500);
		assertEquals(BoardActivity.class.getName(), board.getComponent().getClassName());
		// Every key of the original extras must reach the board with the same value.
		for (String key : extras.getExtras().keySet())
			assertEquals(key, extras.getExtras().get(key), board.getExtras().get(key));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void overQuotaTheCreateShowsTheQuotaDialogWhoseOkCloses() throws Exception {
		// Twenty sessions of the user's own put the account over quota, so confirming the create
		// dialog unchanged brings up the quota dialog.
		open(numbered("FULL_", 20));
		all(activity.findViewById(android.R.id.content), FloatingActionButton.class).get(0).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// Until the server answers, the latest dialog is still the create dialog, so the await
		// holds out for a showing dialog whose message mentions the quota.
		AlertDialog quota = await("the quota dialog", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && shadowOf(d).getMessage().toString().contains("exceeded your session quota") ? d : null;
		});
		click(quota.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(quota.isShowing());
		// OK only closes the dialog: the list stays and no activity is started.
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void tappingOwnRowShowsItsDetailsAndOpenOpensIt() throws Exception {
		int[] ids = open("DETAILED_SONG");
		AlertDialog dialog = details("DETAILED_SONG");
		assertEquals("https://sessions.example/browse/getPreview.php?id=" + ids[0],
				shadowOf(all(root(dialog), WebView.class).get(0)).getLastLoadedUrl());
		// The title and author labels start with a space, and the author's name is in capitals.
		assertNotNull(find(root(dialog), " DETAILED_SONG"));
		assertNotNull(find(root(dialog), " BY " + name.toUpperCase()));
		for (String button : new String[] { "CLONE", "SHARE", "RENAME", "ACCESS", "DELETE" })
			assertNotNull(button, find(root(dialog), button));
		click(shown(root(dialog), "OPEN"));
		Intent splash = awaitStarted("the splash", activity);
		assertEquals(SplashSscreen.class.getName(), splash.getComponent().getClassName());
		// OPEN passes the chosen session's id and the user's magic on to the splash.
		assertEquals(ids[0], splash.getIntExtra("LIST_SESSION_MESSAGE", -1));
		assertEquals(TestAccess.magic(userId), splash.getStringExtra("LIST_MAGIC_MESSAGE"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareSendsTheSessionLinkThroughTheChooser() throws Exception {
		open("SHARED_SONG");
		int other = TestAccess.user("SOMEONE");
		int theirs = TestAccess.session(other, "THEIR_SONG", 1);
		// The pull-down refresh makes the session another user just created appear in the list.
		pullDown();
		await("their song", () -> titles().contains("THEIR_SONG"));
		AlertDialog dialog = details("THEIR_SONG");
		assertNull("only the owner may rename", find(root(dialog), "RENAME"));
		assertNull(find(root(dialog), "DELETE"));
		click(shown(root(dialog), "SHARE"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text ends with the session's page path and its id.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/browse/getSession.php?id=" + theirs));
		assertEquals("Check out this track on @theBeatShare!", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void cloneMakesACopyAndOpensIt() throws Exception {
		int[] ids = open("ORIGINAL_SONG");
		AlertDialog dialog = details("ORIGINAL_SONG");
		click(shown(root(dialog), "CLONE"));
		AlertDialog clone = ShadowAlertDialog.getLatestAlertDialog();
		EditText title = all(root(clone), EditText.class).get(0);
		assertFalse(title.getText().toString().isEmpty());
		title.setText("MY COPY");
		all(root(clone), Spinner.class).get(0).setSelection(1); // PRIVATE
		click(clone.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent splash = awaitStarted("the copy's splash", activity);
		int copy = splash.getIntExtra("LIST_SESSION_MESSAGE", -1);
		// The copy is a new session with its own id; its title is stored as MY_COPY and PRIVATE
		// gives access 1.
		assertTrue(copy != ids[0]);
		assertEquals("MY_COPY by " + userId + ", access 1, bpm 110, note 0, mode 3", TestAccess.describe(copy));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void renameRenamesOnTheServerAndRefreshesTheList() throws Exception {
		int[] ids = open("BEFORE_NAME", "OTHER_SONG");
		AlertDialog dialog = details("BEFORE_NAME");
		click(shown(root(dialog), "RENAME"));
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		// Typed in lowercase: the server keeps "after name" as typed, while the dialog and the
		// list show it in capitals.
		all(root(rename), EditText.class).get(0).setText("after name");
		click(rename.getButton(DialogInterface.BUTTON_POSITIVE));
		assertNotNull(find(root(dialog), "AFTER NAME"));
		// After the rename the session moves to the top of the list.
		await("the renamed row, now first", () -> titles().indexOf("AFTER NAME") == 0);
		assertTrue(TestAccess.describe(ids[0]).startsWith("after name by "));
		// The rows moved; the same dialog still acts on the session it was opened for.
		click(shown(root(dialog), "ACCESS"));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		await("the renamed session private", () -> TestAccess.describe(ids[0]).contains("access 1"));
		// The other session stays public, which shows the dialog changed only the session it was
		// opened for.
		assertTrue(TestAccess.describe(ids[1]).contains("access 0"));
	}

	@Test
	public void accessMakesTheSessionPrivateOrPublicAndRefreshesTheList() throws Exception {
		int[] ids = open("OPEN_SONG");
		AlertDialog dialog = details("OPEN_SONG");
		click(shown(root(dialog), "ACCESS"));
		// This session is made after the dialog opened, so it can top the list only if the access
		// change reloads it.
		TestAccess.session(userId, "MADE_MEANWHILE", 1);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("SONG STATUS IS NOW PRIVATE, RELOADING!", ShadowToast.getTextOfLatestToast());
		await("the private session", () -> TestAccess.describe(ids[0]).contains("access 1"));
		await("the refreshed list", () -> titles().get(0).equals("MADE_MEANWHILE"));
		click(shown(root(details("OPEN_SONG")), "ACCESS"));
		// The negative answer makes the session public again.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("SONG STATUS IS NOW PUBLIC, RELOADING!", ShadowToast.getTextOfLatestToast());
		await("the public session", () -> TestAccess.describe(ids[0]).contains("access 0"));
	}

	@Test
	public void deleteAfterItsConfirmationRemovesTheSession() throws Exception {
		int[] ids = open("DOOMED_SONG", "KEPT_SONG");
		AlertDialog dialog = details("DOOMED_SONG");
		click(shown(root(dialog), "DELETE"));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Answering no leaves the session on the server.
		click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertNotNull(TestAccess.describe(ids[0]));
		click(shown(root(dialog), "DELETE"));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// Answering yes closes the details dialog, shows a toast and removes the session from the
		// server and, after the reload, from the list.
		assertFalse(dialog.isShowing());
		assertEquals("SONG DELETED, RELOADING!", ShadowToast.getTextOfLatestToast());
		await("the refreshed list", () -> !titles().contains("DOOMED_SONG"));
		assertTrue(titles().contains("KEPT_SONG"));
		assertNull(TestAccess.describe(ids[0]));
	}

	@Test
	public void helpMenuShowsTheVersionAndOpensItsPages() throws Exception {
		open("ANY_SONG");
		// Here the search icon opens the help dialog, which is read as the latest Dialog.
		activity.searchIcon.performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(all(root(help), TextView.class).stream().anyMatch(t -> t.getText().toString().startsWith("v.1.0")));
		find(root(help), "PREFERENCES").performClick();
		ShadowActivity.IntentForResult prefs = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Preferences.class.getName(), prefs.intent.getComponent().getClassName());
		// Preferences is opened for a result with request code 1.
		assertEquals(1, prefs.requestCode);
		find(root(help), "READ THE MANUAL").performClick();
		assertEquals("http://sessions.example/browse/manual.php", shadowOf(activity).getNextStartedActivity().getDataString());
		find(root(help), "YOUR PUBLIC PROFILE").performClick();
		// The profile page is opened with the user's id.
		assertEquals("http://sessions.example/browse/getUser.php?id=" + userId, shadowOf(activity).getNextStartedActivity().getDataString());
		find(root(help), "RATE US!").performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// RATE US! opens the store listing for the app's own package through a market URI.
		assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
	}

	@Test
	public void backAsksLogoutNoStaysYesCloses() throws Exception {
		open("ANY_SONG");
		// Back asks "Logout?" instead of closing the list.
		activity.onBackPressed();
		AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Logout?", shadowOf(logout).getMessage().toString());
		click(logout.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(logout.isShowing());
		// No keeps the list open, while yes finishes it.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pushRegistrationSavesTheIdAndPostsItToTheServer() throws Exception {
		open("ANY_SONG");
		// The registration id is saved in the activity's private preferences under
		// registration_id; the await returns it once it is non-null.
		String saved = await("the saved id", () -> activity.getSharedPreferences("ListSessionsActivity", Context.MODE_PRIVATE)
				.getString("registration_id", null));
		// The server's copy is looked up by the user's email.
		await("the server's copy", () -> saved.equals(TestAccess.pushId(email)));
	}

	@Test
	public void connectionErrorShowsItsDialogWhoseOkClosesTheList() throws Exception {
		open("ANY_SONG");
		// With the stub server no longer listening, the pull-down refresh cannot connect.
		TestAccess.listening(false);
		try {
			pullDown();
			AlertDialog error = await("the connection error dialog", () -> {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// The error dialog is found by its text, since an earlier dialog may still be the
				// latest one.
				return d != null && d.isShowing() && find(root(d), "Could not connect to GrooveCloud. Quitting.") != null ? d : null;
			});
			click(error.getButton(DialogInterface.BUTTON_POSITIVE));
			// OK on the error dialog finishes the list.
			assertTrue(activity.isFinishing());
		} finally {
			// Listening is restored in finally, so later tests can reach the server even if this
			// one fails.
			TestAccess.listening(true);
		}
	}
}
