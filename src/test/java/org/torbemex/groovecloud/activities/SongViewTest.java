/*
 * Drives one open board's song view under Robolectric and checks three places: the widgets, the
 * native engine's state read through EngineState, and the replacement server's store read through
 * TestAccess after a sync. One test checks that leaving and quickly returning leaves a single
 * ticker thread. The other places, renames, resizes and pages patterns, then opens one in the
 * editor. The swipe and longPress helpers build raw touch sequences on the main looper.
 */
package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.torbemex.groovecloud.activities.Ui.all;
import static org.torbemex.groovecloud.activities.Ui.click;
import static org.torbemex.groovecloud.activities.Ui.idle;
import static org.torbemex.groovecloud.activities.Ui.root;
import static org.torbemex.groovecloud.activities.Ui.shown;
import static org.torbemex.groovecloud.activities.Ui.touch;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.EngineState;
import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.verticalpager.SequencerFragment;

import stubs.server.TestAccess;

/** The song view (SONG): pattern buttons, placing patterns, renaming and resizing them, paging the song. */
@RunWith(RobolectricTestRunner.class)
public class SongViewTest {

	@After
	public void closeBoards() throws Exception {
		BoardScreen.closeAll();
	}

	/**
	 * Sends only a down at x=from and an up at x=to, both at y=10, with no moves between, then
	 * runs due main-thread work; as the test below shows, 300 to 100 pages forward and 100 to 300
	 * pages back.
	 */
	private static void swipe(View v, float from, float to) {
		touch(v, MotionEvent.ACTION_DOWN, from, 10);
		touch(v, MotionEvent.ACTION_UP, to, 10);
		idle();
	}

	/** A press held past the long-press time, then released. */
	private static void longPress(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 10, 10);
		// Advancing the main looper's clock one second while the finger is still down lets the
		// pending long-press fire before the release arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(v, MotionEvent.ACTION_UP, 10, 10);
		idle();
	}

	@Test
	public void leavingAndComingBackQuicklyLeavesOneTickerOnTheBar() throws Exception {
		BoardScreen s = new BoardScreen("TICKS", 1);
		click(s.activity.controlButtons[4]);
		s.toTheMixerAndBackAtOnce(4);
		// Passes once exactly one thread has that class on its stack; a second ticker left running
		// keeps the count at two until Ui.await times out after 20 s.
		Ui.awaitOneThreadOf("unnamed.BpmTickerRunnable");
	}

	@Test
	public void patternsArePlacedRenamedResizedAndTheSongPages() throws Exception {
		BoardScreen s = new BoardScreen("SONGS", 1);
		BoardActivity a = s.activity;
		updateEvent swing = TestAccess.settings(s.sessionId);
		// Swing is changed as another member would, so the end of the test can show that the
		// board's later song edits leave it at 0.25.
		swing.swing = 0.25;
		TestAccess.edit(s.sessionId, s.userId, swing);
		s.sync();
		click(a.controlButtons[4]);
		SequencerFragment song = a.mainAdapter.getFragmentAt(0);
		assertEquals("01\nPATTERN 1", song.patternButtons[0].getText().toString());
		assertEquals("08\nPATTERN 8", song.patternButtons[7].getText().toString());
		ToggleButton[][] grid = song.toggleButtons;
		// The session starts with pattern 1 (row 0) placed at measure 3, both in the widget and in
		// the engine.
		assertTrue(grid[0][3].isChecked());
		assertEquals(1, EngineState.cell(0, 3));

		// A tap places pattern 3 at measure 5; the loop ends after it.
		click(grid[2][5]);
		assertTrue(grid[2][5].isChecked());
		assertEquals(1, EngineState.cell(2, 5));
		// Measures 0 to 5 make a loop of 6.
		assertEquals(6, a.sequencer.getLoopLength());

		// Long-press on pattern 1's row: renamed and lengthened; the press does not also toggle the cell.
		longPress(grid[0][8]);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		all(root(dialog), EditText.class).get(0).setText("intro");
		click(shown(root(dialog), "2"));
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse(grid[0][8].isChecked());
		assertEquals(0, EngineState.cell(0, 8));
		assertEquals("01\nINTRO", song.patternButtons[0].getText().toString());
		// Choosing 2 gives 32 steps, which the engine holds as two 16-step chunks and the server
		// keeps as pattern_length 2.
		assertEquals(32, a.mainSession.patterns[0].length);
		assertEquals(2, EngineState.chunks(0));
		assertEquals(6, a.sequencer.getLoopLength());

		// The loop follows what is placed last, not the longer pattern 1; a second tap removes.
		click(grid[4][6]);
		// Placing at measure 6 lengthens the loop to 7; the sync then carries the placements, the
		// new name and the length to the server.
		assertEquals(7, a.sequencer.getLoopLength());
		s.sync();
		assertTrue(TestAccess.placed(s.sessionId, 2, 5));
		assertTrue(TestAccess.placed(s.sessionId, 4, 6));
		assertEquals("INTRO", TestAccess.pattern(s.sessionId, 0).name);
		assertEquals(2, TestAccess.pattern(s.sessionId, 0).pattern_length);
		assertEquals(7, a.sequencer.getLoopLength());
		click(grid[4][6]);
		assertFalse(grid[4][6].isChecked());
		assertEquals(0, EngineState.cell(4, 6));
		assertEquals(6, a.sequencer.getLoopLength());
		s.sync();
		assertFalse(TestAccess.placed(s.sessionId, 4, 6));

		// > pages by four measures, doubling the song at its end; < goes back; a swipe pages too.
		click(a.verticalPager_main.findViewById(20017));
		assertEquals(4, a.mainSession.currentPlaylistMeasure);
		assertEquals(32, a.mainSession.songLength);
		assertEquals(32, EngineState.songLength());
		assertFalse(grid[0][0].isChecked());
		click(grid[1][12]);
		// On the page starting at measure 4, column 12 is measure 4 + 12 = 16.
		assertEquals(1, EngineState.cell(1, 16));
		click(a.verticalPager_main.findViewById(20002));
		assertEquals(0, a.mainSession.currentPlaylistMeasure);
		assertTrue(grid[0][0].isChecked());
		// Five swipes reach measures 4, 8, 12, 16 and 20; reaching 20 doubles the song from 32 to
		// 64 measures.
		for (int page = 4; page <= 20; page += 4) {
			swipe(grid[5][9], 300, 100);
			assertEquals(page, a.mainSession.currentPlaylistMeasure);
		}
		assertEquals(64, a.mainSession.songLength);
		assertEquals(64, EngineState.songLength());
		swipe(grid[5][9], 100, 300);
		// Swiping back from 20 lands on 16, where column 0 shows the pattern in row 1 placed at
		// measure 16 earlier.
		assertEquals(16, a.mainSession.currentPlaylistMeasure);
		assertTrue(grid[1][0].isChecked());
		s.sync();
		assertEquals(64, TestAccess.settings(s.sessionId).song_length);
		assertTrue(TestAccess.placed(s.sessionId, 1, 16));
		assertEquals(0.25, TestAccess.settings(s.sessionId).swing, 0);

		// A pattern button opens that pattern in the pattern editor.
		click(song.patternButtons[3]);
		// Button index 3 selects pattern 3 in both the app and the engine, shows the board pager
		// with the pattern editor, and its first cell is off.
		assertEquals(3, Session.currentPattern);
		assertEquals(3, EngineState.currentPattern());
		assertEquals(View.VISIBLE, a.verticalPager_board.getVisibility());
		assertFalse(a.boardsAdapter.getFragmentAt(0).cellButtons[0][0].isChecked());
	}
}
