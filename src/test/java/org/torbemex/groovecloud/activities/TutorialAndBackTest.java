/*
 * Checks which tutorial picture each view shows, both on its first visit and from the tools
 * popup's ?, by reading the drawable resource of the newest dialog's page image. It also checks
 * that Back asks before finishing the board. First visits are recorded in the default shared
 * preferences under one key per view set to OK, and a key already set to OK suppresses that view's
 * first-visit dialog.
 */
package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.torbemex.groovecloud.R;

/** The tutorials (first visit of each view, and the tools popup's ?) and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class TutorialAndBackTest {

	@After
	public void closeBoards() throws Exception {
		BoardScreen.closeAll();
	}

	/** The first picture of the tutorial dialog shown last. */
	static int tutorialShown() {
		// Reads the last dialog shown, whatever opened it, so callers must make sure the tutorial
		// is the newest one.
		ImageView page = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.pageView);
		return shadowOf(page.getDrawable()).getCreatedFromResId();
	}

	/** Opens the tools popup (control row column 0) and taps its ?, which must show a new tutorial. */
	static int help(BoardScreen board) {
		Dialog before = ShadowDialog.getLatestDialog();
		board.activity.controlButtons[0].performClick();
		Ui.shown(board.activity.toolsPopupView, "?").performClick();
		// Comparing with the dialog seen before the clicks proves that ? opened a new one, rather
		// than the older tutorial being read again.
		assertNotSame("? shows a tutorial", before, ShadowDialog.getLatestDialog());
		return tutorialShown();
	}

	@Test
	public void eachViewsHelpShowsItsTutorialAndTheFirstVisitShowsItOnce() throws Exception {
		BoardScreen gus = new BoardScreen("Gus", 1);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(gus.activity);
		// The board opens on the pattern editor.
		assertEquals(R.drawable.speed_up_down_help, tutorialShown());
		assertEquals("OK", prefs.getString("PATTERN_EDITOR", "none"));
		assertEquals(R.drawable.speed_up_down_help, help(gus));

		gus.activity.controlButtons[4].performClick();
		// The mark is awaited rather than read at once: Ui.await runs the main looper and polls
		// for up to 20 s.
		Ui.await("the song view's first visit", () -> prefs.getString("SEQUENCER", "none").equals("OK"));
		assertEquals(R.drawable.patternview_tut, tutorialShown());
		assertEquals(R.drawable.patternview_tut, help(gus));

		MixerJobsTest.showMixer(gus);
		// The mixer's first visit shows a different picture from its ? help, which shows
		// mixer_help.
		assertEquals(R.drawable.tutorial2, tutorialShown());
		assertEquals("OK", prefs.getString("MIXER", "none"));
		assertEquals(R.drawable.mixer_help, help(gus));

		// Seen before (on this device): the lobby opens without its tutorial.
		prefs.edit().putString("LOBBY", "OK").commit();
		Dialog before = ShadowDialog.getLatestDialog();
		LobbyJobsTest.showLobby(gus);
		// The same newest dialog means no tutorial opened on entering the lobby.
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(R.drawable.lobby_tutorial, help(gus));
	}

	@Test
	public void backAsksBeforeClosingTheBoard() throws Exception {
		BoardScreen hal = new BoardScreen("Hal", 1);
		hal.activity.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Click yes to exit!", shadowOf(ask).getMessage().toString());
		// No closes the question and leaves the board open; a second Back answered with Yes then
		// finishes the activity.
		Ui.click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(ask.isShowing());
		assertFalse(hal.activity.isFinishing());

		hal.activity.onBackPressed();
		Ui.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(hal.activity.isFinishing());
	}
}
