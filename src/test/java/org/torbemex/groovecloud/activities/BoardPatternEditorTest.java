/*
 * Exercises the board's pattern editor, reached through editor(a), and its EDIT menu, reached
 * through TestFragment.typeListener. Each test opens a BoardScreen and acts on one part of the
 * editor: grid cells indexed as row and on-page step, page buttons, touch swipes, the note
 * dialog's seek bars or the two-level popup menu. It then checks the Note or Board in the session,
 * the sequencer's values or its sound level. After screen.sync it checks the replacement server's
 * copy through TestAccess. closeBoards runs after every test.
 */
package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.torbemex.groovecloud.activities.Ui.all;
import static org.torbemex.groovecloud.activities.Ui.awaitQueued;
import static org.torbemex.groovecloud.activities.Ui.awaitStopped;
import static org.torbemex.groovecloud.activities.Ui.click;
import static org.torbemex.groovecloud.activities.Ui.editor;
import static org.torbemex.groovecloud.activities.Ui.find;
import static org.torbemex.groovecloud.activities.Ui.idle;
import static org.torbemex.groovecloud.activities.Ui.levelAfterTwoSteps;
import static org.torbemex.groovecloud.activities.Ui.play;
import static org.torbemex.groovecloud.activities.Ui.root;
import static org.torbemex.groovecloud.activities.Ui.shown;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.listeners.BoardOnTypeSelectedButton;
import org.torbemex.groovecloud.listeners.SamplerLongPressListener;
import org.torbemex.groovecloud.sequencer.Board;
import org.torbemex.groovecloud.sequencer.EngineState;
import org.torbemex.groovecloud.sequencer.Note;
import org.torbemex.groovecloud.verticalpager.TestFragment;

import stubs.server.TestAccess;

/** The pattern editor: cells, step pages, swipes, a note's parameters and the board's EDIT menu. */
@RunWith(RobolectricTestRunner.class)
public class BoardPatternEditorTest {

	@After
	public void closeBoards() throws Exception {
		BoardScreen.closeAll();
	}

	@Test
	public void tappingACellTogglesItsNote() throws Exception {
		BoardScreen screen = new BoardScreen("Cells", 0);
		BoardActivity a = screen.activity;
		View kick = editor(a).cellButtons[0][0];
		Note note = a.mainSession.patterns[0].pattern[0][0][0];
		// Toggles the play mode before the cell is tapped and played.
		click(a.controlButtons[9]);

		click(kick);
		awaitQueued(a, 10);
		// One tap turns the empty kick cell on: note_ons becomes 1 and the cell is checked.
		assertEquals(1, note.note_ons);
		assertTrue(editor(a).cellButtons[0][0].isChecked());
		Thread audio = play(a);
		assertTrue("the kick sounds", levelAfterTwoSteps(a, 0) > 0);
		click(a.controlButtons[11]);
		awaitStopped(audio);
		screen.sync();
		updateEvent sent = TestAccess.note(screen.sessionId, 0, 0, 0, 0);
		assertEquals(1, sent.note_on);
		// A tapped note reaches the server with the default velocity 0.8 and a length of 2 ticks.
		assertEquals(0.8, sent.velocity, 1e-9);
		assertEquals(2, sent.note_length_ticks);

		click(kick);
		// The second tap, on the same cell, switches the note off; the number passed to
		// awaitQueued rises from 10 to 11.
		awaitQueued(a, 11);
		assertEquals(0, note.note_ons);
		assertFalse(editor(a).cellButtons[0][0].isChecked());
		audio = play(a);
		assertEquals("silence", 0, levelAfterTwoSteps(a, 0), 0);
		click(a.controlButtons[11]);
		awaitStopped(audio);
		screen.sync();
		// A note switched off is absent on the server, not stored with a value of 0.
		assertNull(TestAccess.note(screen.sessionId, 0, 0, 0, 0));
		assertEquals(0, a.mainSession.patterns[0].pattern[0][0][0].note_ons);
	}

	/**
	 * Sends a down at the view's centre, a move at half the offset and an up at the full offset,
	 * 50 ms apart, then idles so any page or board change has run before the checks.
	 */
	private static void swipe(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	@Test
	public void stepPagesAndSwipes() throws Exception {
		BoardScreen screen = new BoardScreen("Pages", 1);
		BoardActivity a = screen.activity;
		// A sync names the boards after the samples the sync before brought.
		screen.sync();
		TestFragment ed = editor(a);
		// Ids 20001 and 20017 are the editor's page-back and page-forward buttons.
		View previous = ed.getView().findViewById(20001), next = ed.getView().findViewById(20017);

		// Past the end of a one-measure pattern, > offers to double it.
		click(next);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(find(root(ask), "ADJUST PATTERN LENGTH TO 32?"));
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(32, a.mainSession.patterns[0].length);
		assertEquals(0, a.mainSession.currentStepMeasure[0]);

		click(next);
		assertEquals(16, a.mainSession.currentStepMeasure[0]);
		assertEquals("18", ed.indexLabels[3].getText().toString());
		assertFalse("the kick's step 0 is not on this page", ed.cellButtons[0][0].isChecked());
		// On page two, cell [1][0] is step 16 of row 1.
		click(ed.cellButtons[1][0]);
		awaitQueued(a, 10);
		assertEquals(1, a.mainSession.patterns[0].pattern[0][1][16].note_ons);
		click(previous);
		assertEquals(0, a.mainSession.currentStepMeasure[0]);
		assertTrue(ed.cellButtons[0][0].isChecked());

		// A finger moving left pages forward, moving right pages back, moving up goes to the next board.
		int reach = 3 * a.mainSession.screenWidth / 9;
		// Negative dx, a finger moving left, pages forward to step 16.
		swipe(ed.cellButtons[4][8], -reach, 0);
		assertEquals(16, a.mainSession.currentStepMeasure[0]);
		assertTrue(ed.cellButtons[1][0].isChecked());
		swipe(ed.cellButtons[4][8], reach, 0);
		assertEquals(0, a.mainSession.currentStepMeasure[0]);
		// The swipes started on cell [4][8] but did not toggle it.
		assertEquals(0, a.mainSession.patterns[0].pattern[0][4][8].note_ons);
		// Negative dy, a finger moving up, moves from board 0 to board 1.
		swipe(ed.cellButtons[4][8], 0, -reach);
		assertEquals(1, a.mainSession.currentBoard);
		assertEquals("02 BASS01", a.controlButtons[1].getText().toString());
		assertEquals("C5", ed.sampleButtons[0].getText().toString());
		assertTrue("the bass on board 1's lowest row", ed.cellButtons[7][0].isChecked());

		screen.sync();
		// The 32-step pattern is stored on the server as 2 measures.
		assertEquals(2, TestAccess.pattern(screen.sessionId, 0).pattern_length);
		assertNotNull(TestAccess.note(screen.sessionId, 0, 0, 1, 16));
	}

	/**
	 * Robolectric's TabHost has no tab widget outside an activity, so the note dialog stops where it
	 * sizes its tabs, after its twelve bars are set and wired; the test moves those bars.
	 */
	private static SeekBar[] longPress(View cell, SamplerLongPressListener listener) {
		try {
			cell.performLongClick();
			fail("Robolectric's TabHost has a tab widget now: show the dialog and use it");
		} catch (NullPointerException e) {
			// The exception must come from onLongClick itself, the top stack frame, so any other
			// null fails the test instead of being swallowed.
			assertEquals("onLongClick", e.getStackTrace()[0].getMethodName());
		}
		idle();
		// The listener keeps the bars it wired, so setting their progress changes the note just as
		// dragging would.
		return listener.seekBars;
	}

	@Test
	public void longPressEditsTheNote() throws Exception {
		BoardScreen screen = new BoardScreen("Notes", 1);
		BoardActivity a = screen.activity;
		TestFragment ed = editor(a);
		Note kick = a.mainSession.patterns[0].pattern[0][0][0];

		SeekBar[] bars = longPress(ed.cellButtons[0][0], ed.samplerLongPressListener);
		// The kick starts with velocity bar 80 and length 2.
		assertEquals(80, bars[0].getProgress());
		assertEquals(2, bars[1].getProgress());
		// Bar 0 is velocity, 1 is length, 4 attack, 8 low-pass and 11 high-pass Q; progress 50
		// gives 0.5, 20 gives 0.2, 30 gives 0.3 and 70 gives 0.7, while length 4 stays 4.
		bars[0].setProgress(50);
		bars[1].setProgress(4);
		bars[4].setProgress(20);
		bars[8].setProgress(30);
		bars[11].setProgress(70);
		idle();
		assertEquals(1, kick.note_ons);
		assertEquals(0.5, kick.vel, 1e-9);
		assertEquals(4, kick.note_length_measures);
		assertEquals(0.2, kick.attacks, 1e-9);
		assertEquals(0.3f, kick.lpf, 1e-6);
		assertEquals(0.7f, kick.hpq, 1e-6);
		assertTrue(ed.cellButtons[0][0].isChecked());

		// An empty cell's note made in the dialog is on the grid too.
		Note clap = a.mainSession.patterns[0].pattern[0][4][3];
		// Setting only the velocity bar on an empty cell creates a note there with velocity 0.9.
		longPress(ed.cellButtons[4][3], ed.samplerLongPressListener)[0].setProgress(90);
		idle();
		assertEquals(1, clap.note_ons);
		assertTrue(ed.cellButtons[4][3].isChecked());

		screen.sync();
		updateEvent sent = TestAccess.note(screen.sessionId, 0, 0, 0, 0);
		assertEquals(0.5, sent.velocity, 1e-9);
		// The dialog's length of 4 reaches the server as note_length_ticks 4.
		assertEquals(4, sent.note_length_ticks);
		assertEquals(0.2, sent.attack, 1e-9);
		assertEquals(0.3f, sent.lpf, 1e-6);
		assertEquals(0.9, TestAccess.note(screen.sessionId, 0, 0, 4, 3).velocity, 1e-9);
		assertEquals(1, a.mainSession.patterns[0].pattern[0][4][3].note_ons);

		// The next tapped note takes the last edited values.
		click(ed.cellButtons[5][1]);
		awaitQueued(a, 10);
		screen.sync();
		assertEquals(0.9, TestAccess.note(screen.sessionId, 0, 0, 5, 1).velocity, 1e-9);
		assertEquals(4, TestAccess.note(screen.sessionId, 0, 0, 5, 1).note_length_ticks);
	}

	private static View menu(BoardOnTypeSelectedButton edit) {
		// Failing here means the menu did not open, which keeps such a fault apart from a missing
		// item.
		assertTrue(edit.firstLevelPopup.isShowing());
		return edit.firstLevelPopup.getContentView();
	}

	/**
	 * Clicks the item in the first level and returns the content of the second-level popup it
	 * opened.
	 */
	private static View submenu(BoardOnTypeSelectedButton edit, String item) {
		click(shown(menu(edit), item));
		assertTrue(edit.secondLevelPopup.isShowing());
		return edit.secondLevelPopup.getContentView();
	}

	@Test
	public void leavingAndComingBackQuicklyLeavesOneTickerOnTheEditor() throws Exception {
		BoardScreen s = new BoardScreen("TICKS", 1);
		// Leaving the editor and coming back at once, with 5 as the argument, must still leave
		// only one thread by that name.
		s.toTheMixerAndBackAtOnce(5);
		Ui.awaitOneThreadOf("unnamed.TestBpmTickerRunnable");
	}

	@Test
	public void noteMenuPlaysAKeyedBoardsNotesFromItsSamplesRoot() throws Exception {
		BoardScreen screen = new BoardScreen("Keyed", 1);
		BoardActivity a = screen.activity;
		// Another member gives board 4 (PAD01) its sound again, now as recorded on D (root 2).
		updateEvent sound = TestAccess.event(22);
		sound.board_id = 3;
		sound.name = a.mainSession.board_config[3].sampler[0].sampleName;
		sound.realroot = 2;
		TestAccess.edit(screen.sessionId, TestAccess.user("GUEST"), sound);
		screen.sync();
		// After sync, the board's base_note follows realroot 2.
		assertEquals(2, a.mainSession.board_config[3].base_note);
		click(a.controlButtons[1]);
		click(shown(a.boardPopupView, "04 PAD01"));
		// Row 7 is the bottom row, the scale's root.
		click(editor(a).cellButtons[7][0]);
		awaitQueued(a, 10);

		// The root becomes D: the bottom row, the root, now plays the sample at its own pitch.
		click(editor(a).editButton);
		click(shown(submenu(TestFragment.typeListener, "NOTE"), "D"));
		// A pitch of exactly 1.0 means the sample plays as recorded, since root D now matches the
		// recorded D.
		assertEquals(1.0, EngineState.pitch(370, 0, 0, 0), 1e-9);
	}

	@Test
	public void editMenuSetsTheBoard() throws Exception {
		BoardScreen screen = new BoardScreen("Edit", 1);
		BoardActivity a = screen.activity;
		// A sync names the boards after the samples the sync before brought.
		screen.sync();
		TestFragment ed = editor(a);
		click(a.controlButtons[1]);
		click(shown(a.boardPopupView, "04 PAD01"));
		BoardOnTypeSelectedButton edit = TestFragment.typeListener;
		Board pad = a.mainSession.board_config[3];

		click(ed.editButton);
		for (String item : new String[] { "TYPE", "MODE", "NOTE", "FILTER", "ADSR" })
			shown(menu(edit), item);
		// Another popup closes the menu; EDIT opens it again.
		click(a.controlButtons[0]);
		// Opening another popup closes the EDIT menu.
		assertFalse(edit.firstLevelPopup.isShowing());
		click(a.controlButtons[0]);
		click(ed.editButton);
		menu(edit);

		View modeMenu = submenu(edit, "MODE");
		List<Button> modes = all(modeMenu, Button.class);
		// Twelve buttons, and the last label is matched exactly as written.
		assertEquals("one button a scale mode, none blank", 12, modes.size());
		assertEquals("PRYGIAN", modes.get(11).getText().toString());
		click(shown(modeMenu, "DORIAN"));
		// DORIAN sets mode 7 on board 3, and the choice closes both popup levels.
		assertEquals(7, pad.mode);
		assertFalse(edit.firstLevelPopup.isShowing() || edit.secondLevelPopup.isShowing());
		click(ed.editButton);
		click(shown(submenu(edit, "NOTE"), "D"));
		// With C as 0, D is 2.
		assertEquals(2, pad.root_note);

		click(ed.editButton);
		List<SeekBar> filter = all(submenu(edit, "FILTER"), SeekBar.class);
		filter.get(0).setProgress(50);
		filter.get(1).setProgress(30);
		filter.get(2).setProgress(20);
		filter.get(3).setProgress(10);
		// Frequencies are (progress/100) squared: 50 gives 0.25 and 20 gives 0.04. Resonances are
		// linear: 30 gives 0.3 and 10 gives 0.1.
		assertEquals(0.25f, a.sequencer.getLPFilterFreq(3), 1e-6);
		assertEquals(0.3f, a.sequencer.getLPFilterRes(3), 1e-6);
		assertEquals(0.04f, a.sequencer.getHPFilterFreq(3), 1e-6);
		assertEquals(0.1f, a.sequencer.getHPFilterRes(3), 1e-6);
		click(shown(menu(edit), "ADSR"));
		click(shown(menu(edit), "ADSR"));
		List<SeekBar> envelope = all(edit.secondLevelPopup.getContentView(), SeekBar.class);
		for (int i = 0; i < 4; i++)
			envelope.get(i).setProgress(10 * (i + 1));
		// Progress values 10, 20, 30 and 40 give attack, decay, sustain and release of 0.1 to 0.4.
		assertEquals(0.1, a.sequencer.getAttack(3), 1e-9);
		assertEquals(0.2, a.sequencer.getDecay(3), 1e-9);
		assertEquals(0.3, a.sequencer.getSustain(3), 1e-9);
		assertEquals(0.4, a.sequencer.getRelease(3), 1e-9);
		click(ed.editButton);
		// Pressing EDIT while the menu is open closes both levels.
		assertFalse(edit.firstLevelPopup.isShowing() || edit.secondLevelPopup.isShowing());

		screen.sync();
		updateEvent board = TestAccess.board(screen.sessionId, 3);
		assertEquals(7, board.scale_mode);
		assertEquals(2, board.root_note);
		// The server holds the mapped value 0.25, not the progress of 50.
		assertEquals(0.25f, board.lpf, 1e-6);
		assertEquals(0.1f, board.hpq, 1e-6);
		assertEquals(0.4, board.release, 1e-9);
		// The rows now name the notes of D dorian.
		assertEquals("D6", ed.sampleButtons[0].getText().toString());
		assertEquals("C6", ed.sampleButtons[1].getText().toString());

		// TYPE: the instrument board becomes a kit with one hat; back on the kit, INSTR makes it an instrument.
		click(ed.editButton);
		click(shown(submenu(edit, "TYPE"), "DRUMS"));
		// DRUMS makes board 3 type 0, a kit with only the closed hat in slot 0; the empty slots
		// show a blank label.
		assertEquals(0, pad.type);
		assertEquals("606-CLOSEDHAT", ed.sampleButtons[0].getText().toString());
		assertEquals("", ed.sampleButtons[3].getText().toString());
		click(a.controlButtons[1]);
		click(shown(a.boardPopupView, "01 KIT"));
		click(ed.editButton);
		click(shown(submenu(edit, "TYPE"), "INSTR"));
		// INSTR makes board 0 type 1, and its top row now reads C7.
		assertEquals(1, a.mainSession.board_config[0].type);
		assertEquals("C7", ed.sampleButtons[0].getText().toString());

		screen.sync();
		assertEquals(0, TestAccess.board(screen.sessionId, 3).type);
		// The server stores sample paths, while the slots hold display names; slot 3 of board 3 is
		// empty after the change.
		assertEquals("drums/606/606-ClosedHat.wav", TestAccess.slot(screen.sessionId, 3, 0).name);
		assertEquals(1, TestAccess.board(screen.sessionId, 0).type);
		assertEquals("instr/logdrum01_C6.wav", TestAccess.slot(screen.sessionId, 0, 0).name);
		assertEquals("", a.mainSession.board_config[3].sampler[3].sampleName);
	}
}
