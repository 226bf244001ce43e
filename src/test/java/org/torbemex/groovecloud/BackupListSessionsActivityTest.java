package org.torbemex.groovecloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.torbemex.groovecloud.activities.SplashSscreen;

import stubs.server.TestAccess;

/** The older session list, started with the extras the login gives ListSessionsActivity, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BackupListSessionsActivityTest {

	String name, email;
	int userId;
	BackupListSessionsActivity activity;

	/** A new user owning sessions of these names (made in this order), then the list opened with the login's extras. */
	int[] open(String... songs) throws Exception {
		name = "B" + System.nanoTime() % 1000000000;
		email = name.toLowerCase() + "@gmail.com";
		userId = TestAccess.user(name, email, "pw");
		int[] ids = new int[songs.length];
		for (int i = 0; i < songs.length; i++)
			ids[i] = TestAccess.session(userId, songs[i], 1);
		Intent intent = new Intent().putExtra("NAME_MESSAGE", name).putExtra("PASSWORD_MESSAGE", "pw")
				.putExtra("EMAIL_MESSAGE", email).putExtra("SESSION_ID", 0).putExtra("USER_ID_MESSAGE", userId);
		activity = Robolectric.buildActivity(BackupListSessionsActivity.class, intent).setup().get();
		await("the first page", () -> !titles().isEmpty());
		return ids;
	}

	/** The row titles the list shows (position 0 is the pull-to-refresh header). */
	List<String> titles() {
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++)
			titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText().toString().trim());
		return titles;
	}

	interface Check<T> {
		T get() throws Exception;
	}

	/** Runs the main looper until the value is there (not null, not false), for at most 10 s. */
	static <T> T await(String what, Check<T> value) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
			T v = value.get();
			if (v != null && !Boolean.FALSE.equals(v))
				return v;
			assertTrue("waited in vain for " + what, System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
	}

	Intent awaitStarted(String what) throws Exception {
		return await(what, shadowOf(activity)::getNextStartedActivity);
	}

	/** The text view showing exactly this text in the view tree, or null. */
	static TextView text(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View root(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	void tapRow(String title) {
		ListView list = activity.getListView();
		int position = titles().indexOf(title) + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	@Test
	public void startListsTheNewestSessions() throws Exception {
		open("FIRST_SONG", "SECOND_SONG");
		assertEquals(Arrays.asList("SECOND_SONG", "FIRST_SONG"), titles().subList(0, 2));
	}

	@Test
	public void pullingTheListDownRefreshesIt() throws Exception {
		open("OLD_SONG");
		TestAccess.session(userId, "NEW_SONG", 1);
		ListView list = activity.getListView();
		float pull = 200 * activity.getResources().getDisplayMetrics().density;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
		await("the refreshed list", () -> titles().get(0).equals("NEW_SONG"));
		assertEquals("OLD_SONG", titles().get(1));
	}

	@Test
	public void reachingTheEndLoadsTheNextPage() throws Exception {
		String[] songs = new String[12];
		for (int i = 0; i < 12; i++)
			songs[i] = "PAGED_" + (i + 1);
		open(songs);
		assertEquals(10, titles().size());
		PullAndLoadListView list = (PullAndLoadListView) activity.getListView();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.onScroll(list, list.getCount() - 3, 3, list.getCount());
		await("the next page", () -> titles().size() > 10);
		assertEquals(Arrays.asList("PAGED_3", "PAGED_2", "PAGED_1"), titles().subList(9, 12));
	}

	@Test
	public void leftButtonSwitchesTheListMode() throws Exception {
		open("MINE");
		int other = TestAccess.user("OTHER", "other" + System.nanoTime() + "@gmail.com", "pw");
		TestAccess.session(other, "THEIRS", 1);

		click(activity.leftButton);
		assertTrue(activity.popupWindow.isShowing());
		click(text(activity.popupWindow.getContentView(), "MY SONGS"));
		assertFalse(activity.popupWindow.isShowing());
		assertEquals("MY SONGS", activity.leftButton.getText().toString());
		await("my songs only", () -> titles().equals(Arrays.asList("MINE")));

		click(activity.leftButton);
		click(activity.leftButton);
		assertFalse("a second tap closes the popup", activity.popupWindow.isShowing());
	}

	@Test
	public void middleButtonCreatesASessionAndOpensIt() throws Exception {
		open("EXISTING");
		click(activity.middleButton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText title = findEditText(root(dialog));
		title.setText("MY NEW JAM");
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("OK Pressed", ShadowToast.getTextOfLatestToast());

		Intent splash = awaitStarted("the new session's splash");
		assertEquals(SplashSscreen.class.getName(), splash.getComponent().getClassName());
		assertEquals(TestAccess.magic(userId), splash.getStringExtra("LIST_MAGIC_MESSAGE"));
		click(activity.leftButton);
		click(text(activity.popupWindow.getContentView(), "MY SONGS"));
		await("the new session in my songs", () -> titles().contains("MY_NEW_JAM"));
	}

	@Test
	public void createOverTheQuotaShowsTheQuotaNotice() throws Exception {
		String[] songs = new String[20];
		Arrays.fill(songs, "FULL");
		open(songs);
		click(activity.middleButton);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		AlertDialog quota = await("the quota notice", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			CharSequence message = shadowOf(d).getMessage();
			return message != null && message.toString().contains("quota") ? d : null;
		});
		click(quota.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(quota.isShowing());
		assertFalse(activity.isFinishing());
	}

	static EditText findEditText(View root) {
		if (root instanceof EditText)
			return (EditText) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				EditText found = findEditText(((ViewGroup) root).getChildAt(i));
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void tappingARowOpensThatSession() throws Exception {
		int id = open("TAP_ME")[0];
		tapRow("TAP_ME");
		Intent splash = awaitStarted("the splash");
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

		click(text(view, "PREFERENCES"));
		assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		click(text(view, "READ THE MANUAL"));
		assertEquals("http://sessions.example/browse/manual.php", shadowOf(activity).getNextStartedActivity().getDataString());
		click(text(view, "YOUR PUBLIC PROFILE"));
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/browse/getUser.php?id=" + userId));
		click(text(view, "RATE US!"));
		assertEquals("market://details?id=org.torbemex.groovecloud", shadowOf(activity).getNextStartedActivity().getDataString());
		click(about.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(about.isShowing());
	}

	@Test
	public void optionsMenuOpensPreferences() throws Exception {
		open("ANY");
		Menu menu = new RoboMenu(activity);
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
		click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(ask.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstStartShowsTheTutorialOnce() throws Exception {
		open("ANY");
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial instanceof TutorialDialog);
		TextView next = (TextView) root(tutorial).findViewById(R.id.nextButton);
		click(next);
		click(next);
		assertEquals("GOT IT!", next.getText().toString());
		click(next);
		assertFalse(tutorial.isShowing());

		ShadowDialog.reset();
		open("AGAIN");
		assertNull("not on the next start", ShadowDialog.getLatestDialog());
	}

	@Test
	public void startRegistersForPushAndTheNextStartPostsTheId() throws Exception {
		open("ANY");
		SharedPreferences ids = activity.getSharedPreferences("BackupListSessionsActivity", Context.MODE_PRIVATE);
		String regId = await("the registration", () -> ids.getString("registration_id", null));
		Robolectric.buildActivity(BackupListSessionsActivity.class, activity.getIntent()).setup();
		assertEquals(regId, TestAccess.pushId(email));
	}
}
