/*
 * Exercises the board activity's control row through its controlButtons array. Index 0 opens the
 * tools popup, 1 the board list and 5 the pattern list. Indexes 4, 6 and 7 switch to the main,
 * mixer and lobby pagers. Index 9 toggles song and pattern play, 10 opens tempo and swing, and 11
 * plays and stops. Each test opens a BoardScreen, clicks through popups with the Ui helpers and
 * checks the local Session and sequencer. It then calls screen.sync and reads the replacement
 * server through TestAccess to confirm the change got there.
 */
package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.torbemex.groovecloud.activities.Ui.all;
import static org.torbemex.groovecloud.activities.Ui.awaitQueued;
import static org.torbemex.groovecloud.activities.Ui.awaitStopped;
import static org.torbemex.groovecloud.activities.Ui.click;
import static org.torbemex.groovecloud.activities.Ui.editor;
import static org.torbemex.groovecloud.activities.Ui.find;
import static org.torbemex.groovecloud.activities.Ui.levelAfterTwoSteps;
import static org.torbemex.groovecloud.activities.Ui.play;
import static org.torbemex.groovecloud.activities.Ui.root;
import static org.torbemex.groovecloud.activities.Ui.shown;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.TutorialDialog;
import org.torbemex.groovecloud.sequencer.Note;
import org.torbemex.groovecloud.sequencer.Pattern;
import org.torbemex.groovecloud.sequencer.Session;

import stubs.server.TestAccess;

/** The board's control row: tools, board and pattern lists, views, play mode, tempo and play. */
@RunWith(RobolectricTestRunner.class)
public class BoardControlRowTest {

	@After
	public void closeBoards() throws Exception {
		BoardScreen.closeAll();
	}

	/** The GROOVY pattern's kit: kick, snare and hat steps on board 0 of pattern 0. */
	private static final int[][] KIT = { { 0, 0 }, { 0, 6 }, { 0, 10 }, { 1, 4 }, { 1, 12 }, { 2, 0 }, { 2, 2 }, { 2, 4 },
			{ 2, 6 }, { 2, 8 }, { 2, 10 }, { 2, 12 }, { 2, 14 } };

	/**
	 * Sums note_ons over every row and step of one board in pattern p; a cell that is off adds 0,
	 * and the GROOVY kit gives KIT.length, 13.
	 */
	private static int notesOn(Pattern p, int board) {
		int n = 0;
		for (Note[] row : p.pattern[board])
			for (Note note : row)
				n += note.note_ons;
		return n;
	}

	@Test
	public void toolsCopyClearPasteAndHelp() throws Exception {
		BoardScreen screen = new BoardScreen("Tools", 1);
		BoardActivity a = screen.activity;
		Pattern p = a.mainSession.patterns[0];
		// The 13 kit notes are the starting count that CLEAR and PASTE are measured against.
		assertEquals(KIT.length, notesOn(p, 0));

		click(a.controlButtons[0]);
		assertTrue(a.toolsPopup.isShowing());
		for (String item : new String[] { "CLEAR", "COPY", "PASTE", "LENGTH", "?" })
			shown(a.toolsPopupView, item);
		// COPY closes the popup, so each later tool needs controlButtons[0] clicked again.
		click(shown(a.toolsPopupView, "COPY"));
		assertFalse(a.toolsPopup.isShowing());

		click(a.controlButtons[0]);
		click(shown(a.toolsPopupView, "CLEAR"));
		// CLEAR empties board 0 both in the model and on the grid at once, before any sync.
		assertEquals(0, notesOn(p, 0));
		assertFalse(editor(a).cellButtons[0][0].isChecked());
		screen.sync();
		// The note arguments are pattern, board, row and step; after sync the server no longer has
		// the kick at 0, 0, 0, 0.
		assertNull(TestAccess.note(screen.sessionId, 0, 0, 0, 0));

		// The copy taken before CLEAR brings the pattern back.
		click(a.controlButtons[0]);
		click(shown(a.toolsPopupView, "PASTE"));
		// PASTE uses the copy taken before CLEAR, so all 13 notes come back.
		assertEquals(KIT.length, notesOn(p, 0));
		assertTrue(editor(a).cellButtons[2][14].isChecked());
		screen.sync();
		for (int[] step : KIT)
			assertNotNull(TestAccess.note(screen.sessionId, 0, 0, step[0], step[1]));
		// The last hat, at row 2 step 14, keeps velocity 0.6, so paste restores each note's values
		// and not just whether it is on.
		assertEquals(0.6, TestAccess.note(screen.sessionId, 0, 0, 2, 14).velocity, 1e-9);

		click(a.controlButtons[0]);
		click(shown(a.toolsPopupView, "?"));
		assertFalse(a.toolsPopup.isShowing());
		// Help opens as a separate dialog, so the latest shown dialog is what gets checked.
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof TutorialDialog && help.isShowing());
	}

	@Test
	public void lengthThenPasteIntoAShorterPattern() throws Exception {
		BoardScreen screen = new BoardScreen("Length", 1);
		BoardActivity a = screen.activity;

		click(a.controlButtons[0]);
		click(shown(a.toolsPopupView, "LENGTH"));
		AlertDialog length = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's name field starts as PATTERN 1, which is how it is found.
		EditText name = shown(root(length), "PATTERN 1");
		name.setText("intro");
		// Choosing 2 measures makes the pattern 32 steps, 16 per measure, and the name is stored
		// upper-cased as INTRO.
		click(shown(root(length), "2"));
		length.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("INTRO", a.mainSession.patterns[0].name);
		assertEquals(32, a.mainSession.patterns[0].length);

		// A hat on the second page, then the whole 32 steps copied.
		click(editor(a).getView().findViewById(20017));
		assertEquals(16, a.mainSession.currentStepMeasure[0]);
		// On page two, cell [2][0] maps to pattern[0][2][16]: row 2, step 16 plus 0.
		click(editor(a).cellButtons[2][0]);
		awaitQueued(a, 10);
		assertEquals(1, a.mainSession.patterns[0].pattern[0][2][16].note_ons);
		click(a.controlButtons[0]);
		click(shown(a.toolsPopupView, "COPY"));

		click(a.controlButtons[5]);
		assertTrue(a.patternPopup.isShowing());
		click(shown(a.patternPopupView, "PATTERN 3"));
		// Labels count from 1 and indexes from 0, so PATTERN 3 is index 2.
		assertEquals(2, Session.currentPattern);
		assertEquals("PATTERN 3", a.controlButtons[5].getText().toString());
		assertFalse(a.patternPopup.isShowing());

		click(a.controlButtons[0]);
		click(shown(a.toolsPopupView, "PASTE"));
		// The copy is 32 steps but pattern 3 is still one measure, so PASTE first asks to lengthen
		// it; accepting makes it 32 steps before the notes go in.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(find(root(ask), "ADJUST PATTERN LENGTH TO 32?"));
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		Pattern third = a.mainSession.patterns[2];
		assertEquals(32, third.length);
		assertEquals(1, third.pattern[0][2][16].note_ons);
		// Velocity 0.6 at step 14 comes from the original kit, so the first page was pasted along
		// with the added hat.
		assertEquals(0.6, third.pattern[0][2][14].vel, 1e-9);

		screen.sync();
		assertEquals("INTRO", TestAccess.pattern(screen.sessionId, 0).name);
		// The server stores length in measures: 2 for 32 steps.
		assertEquals(2, TestAccess.pattern(screen.sessionId, 0).pattern_length);
		assertEquals(2, TestAccess.pattern(screen.sessionId, 2).pattern_length);
		assertNotNull(TestAccess.note(screen.sessionId, 2, 0, 0, 0));
		assertNotNull(TestAccess.note(screen.sessionId, 2, 0, 2, 16));
		// Checked again after sync, to show that the local pasted hat was not replaced by the
		// server's copy.
		assertEquals(1, third.pattern[0][2][16].note_ons);
	}

	@Test
	public void boardListAndViews() throws Exception {
		BoardScreen screen = new BoardScreen("Views", 1);
		BoardActivity a = screen.activity;
		// A sync names the boards after the samples the sync before brought.
		screen.sync();

		click(a.controlButtons[1]);
		assertTrue(a.boardPopup.isShowing());
		for (String board : new String[] { "01 KIT", "02 BASS01", "03 RHODE01", "05 PIANO02", "08 BELL01" })
			shown(a.boardPopupView, board);
		click(shown(a.boardPopupView, "04 PAD01"));
		assertFalse(a.boardPopup.isShowing());
		// Labels count from 1, so 04 PAD01 is board index 3.
		assertEquals(3, a.mainSession.currentBoard);
		assertEquals("04 PAD01", a.controlButtons[1].getText().toString());
		// An instrument board: the rows are the notes of its scale, the kit's kick is not there.
		assertEquals("C6", editor(a).sampleButtons[0].getText().toString());
		assertEquals("C5", editor(a).sampleButtons[7].getText().toString());
		assertFalse(editor(a).cellButtons[0][0].isChecked());

		click(a.controlButtons[4]);
		assertShown(a, a.verticalPager_main);
		assertEquals(0, a.mainSession.currentView);
		click(a.controlButtons[6]);
		assertShown(a, a.verticalPager_mixer);
		click(a.controlButtons[7]);
		assertShown(a, a.verticalPager_lobby);
		// PATTERN goes back to the editor; once there, it lists the patterns.
		click(a.controlButtons[5]);
		assertShown(a, a.verticalPager_board);
		assertEquals(1, a.mainSession.currentView);
		// The first PATTERN click only switches the view, so no popup may be open; the null check
		// covers a popup that was never created.
		assertFalse(a.patternPopup != null && a.patternPopup.isShowing());
		click(a.controlButtons[5]);
		assertTrue(a.patternPopup.isShowing());
		for (int i = 1; i <= 8; i++)
			shown(a.patternPopupView, "PATTERN " + i);
	}

	/**
	 * Exactly one of the four pagers must be VISIBLE and the other three GONE, not merely
	 * INVISIBLE.
	 */
	private static void assertShown(BoardActivity a, View pager) {
		for (View v : new View[] { a.verticalPager_board, a.verticalPager_main, a.verticalPager_mixer, a.verticalPager_lobby })
			assertEquals(v == pager ? View.VISIBLE : View.GONE, v.getVisibility());
	}

	private static int icon(View v) {
		// Reads the drawable resource the background came from, which tells the play icon from the
		// stop icon.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void playStopAndPlayMode() throws Exception {
		BoardScreen screen = new BoardScreen("Play", 1);
		BoardActivity a = screen.activity;
		View play = a.controlButtons[11];

		// SONG PLAY: the song places pattern 0, whose kit sounds.
		assertEquals("SONG\nPLAY", a.controlButtons[9].getText().toString());
		// The returned audio thread is kept so awaitStopped can wait for it to end after stopping.
		Thread audio = play(a);
		assertTrue(a.sequencer.playing);
		assertEquals(R.drawable.stop, icon(play));
		assertTrue(levelAfterTwoSteps(a, 0) > 0);
		click(play);
		assertFalse(a.sequencer.playing);
		assertEquals(R.drawable.play, icon(play));
		awaitStopped(audio);
		// Stopping rewinds the sequencer to position 0.
		assertEquals(0, a.sequencer.getPosition());

		// PATT PLAY loops the current pattern: an empty one is silent.
		click(a.controlButtons[5]);
		click(shown(a.patternPopupView, "PATTERN 2"));
		click(a.controlButtons[9]);
		assertEquals("PATT\nPLAY", a.controlButtons[9].getText().toString());
		audio = play(a);
		// A delta of 0 means the level must be exactly zero.
		assertEquals(0, levelAfterTwoSteps(a, 0), 0);
		click(play);
		awaitStopped(audio);
		// The mode goes back to SONG PLAY so that pattern 0 sounds in the pause part below.
		click(a.controlButtons[9]);
		assertEquals("SONG\nPLAY", a.controlButtons[9].getText().toString());

		// Leaving the board stops the sound; back on it, the play button plays again.
		audio = play(a);
		assertTrue(levelAfterTwoSteps(a, 0) > 0);
		// Pausing and resuming stands in for leaving the board and returning; playing must have
		// stopped and the icon must show play.
		screen.controller.pause().resume();
		assertFalse(a.sequencer.playing);
		awaitStopped(audio);
		assertEquals(R.drawable.play, icon(play));
		play(a);
		assertTrue(a.sequencer.playing);
		assertTrue(levelAfterTwoSteps(a, 0) > 0);
	}

	@Test
	public void tempoAndSwing() throws Exception {
		BoardScreen screen = new BoardScreen("Tempo", 1);
		BoardActivity a = screen.activity;
		assertEquals(110, a.mainSession.bpm);

		click(a.controlButtons[10]);
		assertTrue(a.swingPopup.isShowing());
		View popup = a.swingPopupView;
		click(shown(popup, "+"));
		click(shown(popup, "+"));
		click(shown(popup, "-"));
		// Two presses of + and one of - take 110 to 111, and the tempo button shows it too.
		assertEquals(111, a.sequencer.getBpm());
		assertEquals("111", a.controlButtons[10].getText().toString());
		shown(popup, "SWING");
		SeekBar swing = all(popup, SeekBar.class).get(0);
		swing.setProgress(40);
		// A swing progress of 40 gives 0.4.
		assertEquals(0.4, a.sequencer.getSwing(), 1e-9);
		// Clicking the tempo button again closes the popup.
		click(a.controlButtons[10]);
		assertFalse(a.swingPopup.isShowing());

		screen.sync();
		assertEquals(111, TestAccess.settings(screen.sessionId).bpm);
		assertEquals(0.4, TestAccess.settings(screen.sessionId).swing, 1e-9);
		// Checked again after sync, so the values read back from the server leave the local state
		// unchanged.
		assertEquals(111, a.mainSession.bpm);
		assertEquals(0.4, a.sequencer.getSwing(), 1e-9);
	}
}
