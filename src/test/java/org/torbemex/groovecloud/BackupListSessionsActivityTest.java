/*
 * Drives the older session list through its buttons, popup, dialogs and rows under Robolectric,
 * each test first seeding sessions with open and then acting on the activity. The activity,
 * userId, email and the helpers open, numbered, titles, scrollToEnd and tapRow come from
 * SessionListSteps, while TestAccess seeds other users and sessions and returns the values to
 * compare with, such as a user's magic string and push id. Replies arrive asynchronously, so
 * results are waited for with await and awaitStarted instead of being asserted right after a
 * click.
 */
package org.torbemex.groovecloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.torbemex.groovecloud.activities.Ui.all;
import static org.torbemex.groovecloud.activities.Ui.await;
import static org.torbemex.groovecloud.activities.Ui.awaitStarted;
import static org.torbemex.groovecloud.activities.Ui.click;
import static org.torbemex.groovecloud.activities.Ui.root;
import static org.torbemex.groovecloud.activities.Ui.shown;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.torbemex.groovecloud.activities.SessionListSteps;
import org.torbemex.groovecloud.activities.SplashSscreen;

import stubs.server.TestAccess;

/** The older session list, started with the extras the login gives ListSessionsActivity, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BackupListSessionsActivityTest extends SessionListSteps<BackupListSessionsActivity> {

	public BackupListSessionsActivityTest() {
		super(BackupListSessionsActivity.class, "B");
	}

	@Test
	public void reachingTheEndLoadsTheNextPage() throws Exception {
		// Twelve sessions but only ten titles at first, so the list shows a page of ten. The tail
		// asserted at positions 9 to 11 is PAGED_3, PAGED_2, PAGED_1, so the list runs newest
		// first: page one ends at PAGED_3 and scrolling to the end adds the other two.
		open(numbered("PAGED_", 12));
		assertEquals(10, titles().size());
		scrollToEnd();
		// Polls, because the second page is fetched asynchronously after the scroll.
		await("the next page", () -> titles().size() > 10);
		assertEquals(Arrays.asList("PAGED_3", "PAGED_2", "PAGED_1"), titles().subList(9, 12));
	}

	@Test
	public void leftButtonSwitchesTheListMode() throws Exception {
		open("MINE");
		// A session owned by someone else, so the MY SONGS filter has something to drop.
		int other = TestAccess.user("OTHER");
		TestAccess.session(other, "THEIRS", 1);

		click(activity.leftButton);
		assertTrue(activity.popupWindow.isShowing());
		click(shown(activity.popupWindow.getContentView(), "MY SONGS"));
		// Picking an entry closes the popup and writes the chosen mode onto the left button.
		assertFalse(activity.popupWindow.isShowing());
		assertEquals("MY SONGS", activity.leftButton.getText().toString());
		await("my songs only", () -> titles().equals(Arrays.asList("MINE")));

		// The first tap opens the popup again and the second closes it, so the left button toggles
		// it.
		click(activity.leftButton);
		click(activity.leftButton);
		assertFalse("a second tap closes the popup", activity.popupWindow.isShowing());
	}

	@Test
	public void middleButtonCreatesASessionAndOpensIt() throws Exception {
		open("EXISTING");
		click(activity.middleButton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The create dialog is the latest AlertDialog, and its first EditText holds the title.
		EditText title = all(root(dialog), EditText.class).get(0);
		title.setText("MY NEW JAM");
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("OK Pressed", ShadowToast.getTextOfLatestToast());

		// Creating goes straight on to the splash for the new session, carrying the same magic
		// string as a tapped row.
		Intent splash = awaitStarted("the new session's splash", activity);
		assertEquals(SplashSscreen.class.getName(), splash.getComponent().getClassName());
		assertEquals(TestAccess.magic(userId), splash.getStringExtra("LIST_MAGIC_MESSAGE"));
		click(activity.leftButton);
		click(shown(activity.popupWindow.getContentView(), "MY SONGS"));
		// The typed title MY NEW JAM is expected in the list as MY_NEW_JAM, with its spaces as
		// underscores.
		await("the new session in my songs", () -> titles().contains("MY_NEW_JAM"));
	}

	@Test
	public void createOverTheQuotaShowsTheQuotaNotice() throws Exception {
		// Twenty existing sessions, so creating one more must bring up the quota notice.
		String[] songs = new String[20];
		Arrays.fill(songs, "FULL");
		open(songs);
		click(activity.middleButton);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// Polls until the latest dialog's message mentions quota. The create dialog has no such
		// message, so it never matches while the reply is pending.
		AlertDialog quota = await("the quota notice", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			CharSequence message = shadowOf(d).getMessage();
			return message != null && message.toString().contains("quota") ? d : null;
		});
		click(quota.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(quota.isShowing());
		// Dismissing the notice leaves the list open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void tappingARowOpensThatSession() throws Exception {
		// open returns the ids of the sessions it made, in the order of the titles.
		int id = open("TAP_ME")[0];
		tapRow("TAP_ME");
		Intent splash = awaitStarted("the splash", activity);
		// A tapped row opens the splash with the session id, email, user id and magic string as
		// extras.
		assertEquals(SplashSscreen.class.getName(), splash.getComponent().getClassName());
		assertEquals(id, splash.getIntExtra("LIST_SESSION_MESSAGE", -1));
		assertEquals(email, splash.getStringExtra("LIST_EMAIL_MESSAGE"));
		assertEquals(userId, splash.getIntExtra("LIST_USER_ID_MESSAGE", -1));
		assertEquals(TestAccess.magic(userId), splash.getStringExtra("LIST_MAGIC_MESSAGE"));
	}

	@Test
	public void rightButtonShowsTheAboutDialogWithItsButtons() throws Exception {
		open("ANY");
		click(activity.rightButton);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		View view = root(about);

		// getNextStartedActivity and getNextStartedActivityForResult take the intent off
		// Robolectric's queue, so each check sees the intent from the click just before it.
		click(shown(view, "PREFERENCES"));
		assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		click(shown(view, "READ THE MANUAL"));
		assertEquals("http://sessions.example/browse/manual.php", shadowOf(activity).getNextStartedActivity().getDataString());
		click(shown(view, "YOUR PUBLIC PROFILE"));
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/browse/getUser.php?id=" + userId));
		click(shown(view, "RATE US!"));
		// RateUsClickListener builds this link from the package name.
		assertEquals("market://details?id=org.torbemex.groovecloud", shadowOf(activity).getNextStartedActivity().getDataString());
		click(about.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(about.isShowing());
	}

	@Test
	public void optionsMenuOpensPreferences() throws Exception {
		open("ANY");
		Menu menu = new RoboMenu(activity);
		// The options menu has one item, and selecting it starts Preferences for a result.
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Preferences", menu.getItem(0).getTitle().toString());
		assertTrue(activity.onOptionsItemSelected(menu.getItem(0)));
		assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void backAsksLogoutAndYesFinishes() throws Exception {
		open("ANY");
		activity.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Logout?", shadowOf(ask).getMessage().toString());
		// The negative answer to the logout question only closes the dialog.
		click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(ask.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// The positive answer finishes the activity.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstStartShowsTheTutorialOnce() throws Exception {
		open("ANY");
		// The first start shows a TutorialDialog. Two taps on next reach its last page, where the
		// button reads GOT IT!, and a third tap closes it.
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial instanceof TutorialDialog);
		TextView next = (TextView) root(tutorial).findViewById(R.id.nextButton);
		click(next);
		click(next);
		assertEquals("GOT IT!", next.getText().toString());
		click(next);
		assertFalse(tutorial.isShowing());

		// reset forgets the latest dialog, so the null check sees only dialogs from the second
		// open.
		ShadowDialog.reset();
		open("AGAIN");
		assertNull("not on the next start", ShadowDialog.getLatestDialog());
	}

	@Test
	public void firstStartRegistersForPushAndPostsTheId() throws Exception {
		open("ANY");
		SharedPreferences ids = activity.getSharedPreferences("BackupListSessionsActivity", Context.MODE_PRIVATE);
		// The id is stored in preferences named after the activity, under registration_id. The
		// await returns it once written, and the server must hold the same id for this email.
		String regId = await("the registration", () -> ids.getString("registration_id", null));
		assertEquals(regId, TestAccess.pushId(email));
	}
}
