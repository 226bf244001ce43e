package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.costum.android.widget.PullAndLoadListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.torbemex.groovecloud.R;

import stubs.server.TestAccess;

/**
 * The steps the tests of the two session lists share (ListSessionsActivity and its older twin
 * BackupListSessionsActivity, which the login's extras open alike): a new user's list, its rows, pulling,
 * scrolling and tapping it; and the tests the twins pass alike.
 */
public abstract class SessionListSteps<A extends ListActivity> {

	private final Class<A> type;
	private final String prefix;
	protected String name, email;
	protected int userId;
	protected A activity;

	/** The list screen under test; its users' names start with the prefix. */
	protected SessionListSteps(Class<A> type, String prefix) {
		this.type = type;
		this.prefix = prefix;
	}

	@Test
	public void firstPageListsTheNewestSessions() throws Exception {
		open("FIRST_SONG", "SECOND_SONG");
		assertEquals(Arrays.asList("SECOND_SONG", "FIRST_SONG"), titles().subList(0, 2));
	}

	@Test
	public void pullingTheListDownRefreshesIt() throws Exception {
		open("OLD_SONG");
		TestAccess.session(userId, "NEW_SONG", 1);
		pullDown();
		Ui.await("the refreshed list", () -> titles().get(0).equals("NEW_SONG"));
		assertEquals("OLD_SONG", titles().get(1));
	}

	@Test
	public void serversFullEmptiesTheListAndEndsTheRefresh() throws Exception {
		open("ANY_SONG");
		try {
			TestAccess.full(true);
			pullDown();
			AlertDialog full = Ui.await("the servers full dialog", () -> {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && shadowOf(d).getMessage().toString().contains("servers are currently FULL")
						&& titles().isEmpty() ? d : null;
			});
			Ui.click(full.getButton(DialogInterface.BUTTON_POSITIVE));
			assertFalse(full.isShowing());
		} finally {
			TestAccess.full(false);
		}
		// The refresh has ended, so the next pull works again.
		pullDown();
		Ui.await("the list again", () -> titles().contains("ANY_SONG"));
	}

	/** A new user owning sessions of these names (made in this order), and the list opened as the login opens it. */
	protected int[] open(String... songs) throws Exception {
		name = prefix + System.nanoTime() % 1000000000;
		email = name.toLowerCase() + "@gmail.com";
		userId = TestAccess.user(name, email, "pw");
		int[] ids = new int[songs.length];
		for (int i = 0; i < songs.length; i++)
			ids[i] = TestAccess.session(userId, songs[i], 1);
		Intent intent = new Intent()
				.putExtra("NAME_MESSAGE", name)
				.putExtra("PASSWORD_MESSAGE", "pw")
				.putExtra("EMAIL_MESSAGE", email)
				.putExtra("SESSION_ID", 0)
				.putExtra("USER_ID_MESSAGE", userId);
		activity = Robolectric.buildActivity(type, intent).setup().get();
		Ui.await("the first page", () -> !titles().isEmpty());
		return ids;
	}

	/** Song names prefix1 to prefixN. */
	protected static String[] numbered(String prefix, int n) {
		String[] songs = new String[n];
		for (int i = 0; i < n; i++)
			songs[i] = prefix + (i + 1);
		return songs;
	}

	/** The row titles the list shows, through its adapter (position 0 is the pull-to-refresh header). */
	protected List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (String title : Ui.rows(activity.getListView(), R.id.title))
			titles.add(title.trim());
		return titles;
	}

	protected static void touch(View view, float fromY, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
		Ui.idle();
	}

	protected void pullDown() {
		touch(activity.getListView(), 10, 10 + 200 * activity.getResources().getDisplayMetrics().density);
	}

	/** Scrolls the list as a finger does until its last row shows, which asks for the next page. */
	protected void scrollToEnd() {
		PullAndLoadListView list = (PullAndLoadListView) activity.getListView();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.onScroll(list, 0, 3, list.getCount());
		list.onScroll(list, list.getCount() - 3, 3, list.getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Taps the row with this title. */
	protected void tapRow(String title) {
		ListView list = activity.getListView();
		int position = titles().indexOf(title) + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Ui.idle();
	}
}
