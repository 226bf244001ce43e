/*
 * Drives a board's mixer page through its widgets and checks where each setting lands: the audio
 * engine, the server's stored session, and the mixer another member opens later. Knob positions
 * are read back by reflection through shown(), and the level meters are checked while playback is
 * started and then stopped from the control row.
 */
package org.torbemex.groovecloud.activities;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torbemex.groovecloud.RoundKnobButton;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.verticalpager.MixerFragment;

import stubs.server.TestAccess;

/** The mixer (control row MIXER): per-board and master controls, and the level meters. */
@RunWith(RobolectricTestRunner.class)
public class MixerJobsTest {

	/**
	 * Runs after every test, passed or failed, so boards opened in one test do not stay open into
	 * the next.
	 */
	@After
	public void closeBoards() throws Exception {
		BoardScreen.closeAll();
	}

	/**
	 * Taps control button 6, then waits until the mixer pager has built its first page and that
	 * page has a view, because the page is only made at a later layout; LobbyJobsTest uses this
	 * too.
	 */
	static MixerFragment showMixer(BoardScreen board) throws Exception {
		board.activity.controlButtons[6].performClick();
		Ui.await("the mixer shows", () -> board.activity.mixerAdapter.getFragmentAt(0) != null
				&& board.activity.mixerAdapter.getFragmentAt(0).getView() != null);
		return board.activity.mixerAdapter.getFragmentAt(0);
	}

	/**
	 * Reads the knob's private percentage field, the value the knob shows; a knob loaded from a
	 * session whose volume is 0.3 gives 30.
	 */
	static int shown(RoundKnobButton knob) throws Exception {
		Field f = RoundKnobButton.class.getDeclaredField("percentage");
		f.setAccessible(true);
		return f.getInt(knob);
	}

	@Test
	public void knobsAndPanGoToTheEngineAndTheServerAndShowOnTheNextBoard() throws Exception {
		BoardScreen ann = new BoardScreen("Ann", 1);
		MixerFragment mixer = showMixer(ann);
		// Board 2's strip: the volume knob, pan bar, reverb and delay sends.
		Ui.turn(mixer.volumeKnobs[2], 30);
		mixer.panSeekBars[2].setProgress(57);
		Ui.turn(mixer.reverbKnobs[2], 40);
		Ui.turn(mixer.delaySendKnobs[2], 60);
		// The master strip: volume, reverb time and size, delay length and feedback.
		Ui.turn(mixer.volumeKnobs[8], 90);
		Ui.turn(mixer.timeKnob, 25);
		Ui.turn(mixer.sizeKnob, 75);
		Ui.turn(mixer.lengthKnob, 40);
		Ui.turn(mixer.feedKnob, 45);
		// Most percentages reach the engine and server as fractions, 30 as 0.3 and 57 as 0.57,
		// while reverb time, room size and delay length use other scales: 25 gives 85, 75 gives
		// 255, 40 gives 7.
		ann.sync();

		Sequencer engine = ann.activity.sequencer;
		assertEquals(0.3, engine.getVolume(2), 1e-9);
		assertEquals("the mixer's own refresh keeps the pan", 0.57, engine.getPan(2), 1e-9);
		assertEquals(0.4, engine.getRevSend(2), 1e-9);
		assertEquals(0.6, engine.getDelaySend(2), 1e-9);
		assertEquals(0.9, engine.getVolume(8), 1e-9);
		assertEquals(85, engine.getRevTime(), 1e-3);
		assertEquals(255, engine.getRoomsize(), 1e-3);
		assertEquals(7, engine.getDelayLength());
		assertEquals(0.45, engine.getDelayFeedback(), 1e-9);
		updateEvent board = TestAccess.board(ann.sessionId, 2), session = TestAccess.settings(ann.sessionId);
		assertEquals(0.3, board.volume, 1e-9);
		assertEquals(0.57, board.pan, 1e-9);
		assertEquals(0.4, board.reverb_send, 1e-9);
		assertEquals(0.6, board.delay_send, 1e-9);
		assertEquals(85, session.reverb_time, 1e-3);
		assertEquals(255, session.reverb_roomsize, 1e-3);
		assertEquals(7, session.delay_length);
		assertEquals(0.45, session.delay_feedback, 1e-9);

		// Ann leaves before Bea joins, so what Bea's mixer shows comes from the server.
		ann.close();
		BoardScreen bea = BoardScreen.join("Bea", ann.sessionId);
		MixerFragment shown = showMixer(bea);
		// The session loads after the page appears, so the wait is on the pan bar before any knob
		// is read.
		Ui.await("the mixer shows the session's mix", () -> shown.panSeekBars[2].getProgress() == 57);
		assertEquals(30, shown(shown.volumeKnobs[2]));
		assertEquals(40, shown(shown.reverbKnobs[2]));
		assertEquals(60, shown(shown.delaySendKnobs[2]));
		assertEquals(25, shown(shown.timeKnob));
		assertEquals(75, shown(shown.sizeKnob));
		assertEquals(40, shown(shown.lengthKnob));
		assertEquals(45, shown(shown.feedKnob));
		bea.sync();
		assertEquals("showing the mix changes nothing", 0.57, TestAccess.board(ann.sessionId, 2).pan, 1e-9);
	}

	@Test
	public void aSyncBeforeTheMixerIsLaidOutKeepsTheBoardSyncing() throws Exception {
		BoardScreen ann = new BoardScreen("Ann", 1);
		// The tap shows the mixer's pager; its page is made at the next layout, after the sync.
		ann.activity.controlButtons[6].performClick();
		// A thread that had ended would report TERMINATED; TIMED_WAITING shows the sync loop still
		// running after a round made before the mixer page existed.
		assertEquals(Thread.State.TIMED_WAITING, ann.syncHeld());
		showMixer(ann);
	}

	@Test
	public void levelMetersMoveWhilePlaying() throws Exception {
		BoardScreen cal = new BoardScreen("Cal", 1);
		MixerFragment mixer = showMixer(cal);
		assertEquals(0, mixer.progressBars[0].getProgress());
		// Control button 11 toggles playback; the second tap below stops it.
		cal.activity.controlButtons[11].performClick();
		Ui.await("the kit's and the master's meters move", () -> mixer.progressBars[0].getProgress() > 0
				&& mixer.progressBars[8].getProgress() > 0);
		assertEquals("a board without notes stays still", 0, mixer.progressBars[5].getProgress());
		cal.activity.controlButtons[11].performClick();
		Ui.await("the meters fall back when stopped", () -> mixer.progressBars[0].getProgress() == 0
				&& mixer.progressBars[8].getProgress() == 0);
	}
}
