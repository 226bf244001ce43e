/*
 * Checks that edits another member writes to the server reach an open board through the sync: the
 * checked cells, the engine's notes read through EngineState, the song grid, the control row
 * labels and the tempo. Two tests cover failures: an edit queued while the server stops listening
 * goes out on a later sync, and a failing load shows a quitting dialog whose OK finishes the
 * board.
 */
package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.torbemex.groovecloud.activities.Ui.await;
import static org.torbemex.groovecloud.activities.Ui.click;
import static org.torbemex.groovecloud.activities.Ui.find;
import static org.torbemex.groovecloud.activities.Ui.root;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.EngineState;
import org.torbemex.groovecloud.verticalpager.SequencerFragment;
import org.torbemex.groovecloud.verticalpager.TestFragment;

import stubs.server.TestAccess;

/** Edits by another member of the session reach the board, the engine and the song with the next sync. */
@RunWith(RobolectricTestRunner.class)
public class RemoteEditsTest {

	@After
	public void closeBoards() throws Exception {
		BoardScreen.closeAll();
	}

	/** A note set (10) or removed (11), as the pattern editor sends it. */
	private static updateEvent note(int type, int pattern, int board, int row, int step) {
		// Fields are set in the order pattern, board, sample row, step; the note lasts two ticks,
		// and its sample length is that times 5512, so 11024.
		updateEvent e = TestAccess.event(type);
		e.pattern_id = pattern;
		e.board_id = board;
		e.sample_id = row;
		e.beat_id = step;
		e.note_on = 1;
		e.note_length_ticks = 2;
		e.note_length_samples = 2 * 5512;
		e.velocity = 0.8;
		return e;
	}

	@Test
	public void anotherMembersEditsShowOnTheBoardAndReachTheEngine() throws Exception {
		BoardScreen s = new BoardScreen("HOST", 1);
		BoardActivity a = s.activity;
		int guest = TestAccess.user("GUEST");
		// Board 0's editor; the starting session has a note at row 0, step 0, which the guest
		// removes below.
		TestFragment board = a.boardsAdapter.getFragmentAt(0);
		assertTrue(board.cellButtons[0][0].isChecked());
		assertEquals(1, EngineState.hasNote(0, 0, 0, 0));

		updateEvent place = TestAccess.event(0), rename = TestAccess.event(4), resize = TestAccess.event(3);
		place.pattern_id = 5;
		place.beat_id = 7;
		rename.pattern_id = 0;
		rename.name = "VERSE";
		resize.pattern_id = 1;
		resize.pattern_length = 2;
		Gson gson = new Gson();
		// A Gson round trip gives a separate copy of the stored settings, so the tempo event
		// differs from them only in bpm.
		updateEvent tempo = gson.fromJson(gson.toJson(TestAccess.settings(s.sessionId)), updateEvent.class);
		tempo.bpm = 133;
		// All seven events go in one batch in this order, so a single sync has to apply every one
		// of them.
		TestAccess.edit(s.sessionId, guest, note(10, 0, 0, 3, 5), note(11, 0, 0, 0, 0), resize, note(10, 1, 1, 7, 20), place,
				rename, tempo);
		s.sync();

		assertTrue(board.cellButtons[3][5].isChecked());
		assertFalse(board.cellButtons[0][0].isChecked());
		assertEquals(1, EngineState.hasNote(35, 0, 0, 5));
		assertEquals(0, EngineState.hasNote(0, 0, 0, 0));
		// Two chunks follows from the resize event setting pattern 1's length to 2.
		assertEquals(2, EngineState.chunks(1));
		assertEquals(1, EngineState.hasNote(11720, 1, 1, 4));
		assertEquals("133\nBPM", a.controlButtons[10].getText().toString());
		assertEquals("VERSE", a.controlButtons[5].getText().toString());
		assertEquals(133, a.sequencer.getBpm());
		// The place event (type 0) put pattern 5 at beat 7 of the song.
		assertEquals(1, EngineState.cell(5, 7));
		click(a.controlButtons[4]);
		SequencerFragment song = a.mainAdapter.getFragmentAt(0);
		assertTrue(song.toggleButtons[5][7].isChecked());
		assertEquals("01\nVERSE", song.patternButtons[0].getText().toString());

		// A note removed from a pattern other than the one on screen leaves the engine too.
		TestAccess.edit(s.sessionId, guest, note(11, 1, 1, 7, 20));
		s.sync();
		assertEquals(0, a.mainSession.patterns[1].pattern[1][7][20].note_ons);
		assertEquals(0, EngineState.hasNote(11720, 1, 1, 4));
	}

	@Test
	public void anEditMadeWhileTheServerIsUnreachableGoesOutWithTheNextSync() throws Exception {
		BoardScreen s = new BoardScreen("OFFLINE", 0);
		BoardActivity a = s.activity;
		click(Ui.editor(a).cellButtons[2][3]);
		// Waits until the note-set event (type 10) is queued before the server stops listening, so
		// the failing sync has it to send.
		Ui.awaitQueued(a, 10);
		// The dialog showing before the sync is kept so the wait below ends only on a new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		TestAccess.listening(false);
		try {
			s.syncNow();
			Ui.await("the connection error", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		} finally {
			// Restored in finally so a failed wait does not leave the server unreachable for later
			// tests.
			TestAccess.listening(true);
		}
		s.sync();
		assertNotNull(TestAccess.note(s.sessionId, 0, 0, 2, 3));
	}

	@Test
	public void aSyncThatFailsShowsTheQuittingDialogWhoseOkClosesTheBoard() throws Exception {
		BoardScreen s = new BoardScreen("HOST", 0);
		int guest = TestAccess.user("GUEST");
		// A member's sound whose upload broke off: the server delivers it empty.
		updateEvent sound = TestAccess.event(22);
		sound.board_id = 0;
		sound.sample_offset = 2;
		sound.value = 1;
		// The sample is registered with no bytes, so the sound the board fetches for this event is
		// empty.
		sound.message = TestAccess.addSample(guest, "lost.wav", "KICKS", 0, new byte[0]);
		TestAccess.edit(s.sessionId, guest, sound);
		s.loader().interrupt();

		AlertDialog quit = await("the quitting dialog", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Gives the dialog only once it shows the quitting message, so an earlier dialog
			// cannot end the wait.
			return d != null && d.isShowing() && find(root(d), "Could not connect to GrooveCloud. Quitting.") != null ? d : null;
		});
		click(quit.getButton(DialogInterface.BUTTON_POSITIVE));
		await("the dialog closing", () -> !quit.isShowing()); // Ok finishes the board, then closes the dialog
		assertTrue(s.activity.isFinishing());
	}
}
