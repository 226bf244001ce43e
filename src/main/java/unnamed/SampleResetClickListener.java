/*
 * Returns the current board to its default sample. It sets the board type to 1 and queues an event
 * tagged 22 naming the default file with a zero offset and value. It then zeroes the root note,
 * loads the file into both the board config and the sequencer, and clears the custom flag on the
 * button's samplesPerBoard samplers. Next it builds an event tagged 20 with all of the board's
 * settings, closes both popups, refreshes the board in the current pattern, raises the sampler
 * dirty flag when DIRTY_LOCK is 1, queues that event and updates the boards adapter.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class SampleResetClickListener implements View.OnClickListener
	{
	
	/**
	 * Sets the current board's type to 1, loads the default sample into it and sends the updates.
	 */
	
	final BoardTypeClickListener owner;
	
	SampleResetClickListener(final BoardTypeClickListener boardTypeClickListener)
		{
		owner = boardTypeClickListener;
		}
	
	@Override
	public final void onClick(final View v)
		{
		owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].type = 1;
		// The current board index also serves as the sample index; the index passed to both
		// loaders below is this times 8, so board 2 passes 16.
		final int sampleIndex = owner.button.activity.mainSession.currentBoard;
		v.getId();
		final updateEvent up = new updateEvent();
		// Queued before any of the changes below, carrying only the session, board, file name and
		// zero offset and value.
		up.up_type = 22;
		up.sessionId = owner.button.activity.mainSession.id;
		up.sample_offset = 0;
		up.board_id = owner.button.activity.mainSession.currentBoard;
		up.name = "instr/logdrum01_C6.wav";
		up.value = 0;
		owner.button.activity.mainSession.updateEventList(up);
		// Zeroed before up1 is filled, so the snapshot sends root note 0.
		owner.button.activity.mainSession.board_config[sampleIndex].root_note = 0;
		owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].setSample(sampleIndex * 8, owner.button.activity.mainSession.currentBoard, "instr/logdrum01_C6.wav");
		// The config and the sequencer get the same file and the same index, so both describe the
		// board the same way.
		owner.button.activity.sequencer.setSample(owner.button.activity.getApplicationContext(), "instr/logdrum01_C6.wav", sampleIndex * 8, 0);
		// Clears the custom flag on the first samplesPerBoard samplers of this board.
		for (int r = 0; r < owner.button.samplesPerBoard; r++)
			{
			owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].sampler[r].isCustom = false;
			}
		// Built after the reset, so type 1, root note 0 and the sequencer's values after loading
		// go into it.
		final updateEvent up1 = new updateEvent();
		up1.up_type = 20;
		up1.sessionId = owner.button.activity.mainSession.id;
		up1.board_id = owner.button.activity.mainSession.currentBoard;
		up1.type = owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].type;
		up1.name = owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].name;
		up1.volume = owner.button.activity.sequencer.getVolume(owner.button.activity.mainSession.currentBoard);
		up1.pan = owner.button.activity.sequencer.getPan(owner.button.activity.mainSession.currentBoard);
		up1.reverb_send = owner.button.activity.sequencer.getRevSend(owner.button.activity.mainSession.currentBoard);
		up1.delay_send = owner.button.activity.sequencer.getDelaySend(owner.button.activity.mainSession.currentBoard);
		up1.scale_mode = owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].mode;
		up1.root_note = owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].root_note;
		up1.lpf = owner.button.activity.sequencer.getLPFilterFreq(owner.button.activity.mainSession.currentBoard);
		up1.lpq = owner.button.activity.sequencer.getLPFilterRes(owner.button.activity.mainSession.currentBoard);
		up1.hpf = owner.button.activity.sequencer.getHPFilterFreq(owner.button.activity.mainSession.currentBoard);
		up1.hpq = owner.button.activity.sequencer.getHPFilterRes(owner.button.activity.mainSession.currentBoard);
		up1.attack = owner.button.activity.sequencer.getAttack(owner.button.activity.mainSession.currentBoard);
		up1.decay = owner.button.activity.sequencer.getDecay(owner.button.activity.mainSession.currentBoard);
		up1.sustain = owner.button.activity.sequencer.getSustain(owner.button.activity.mainSession.currentBoard);
		up1.release = owner.button.activity.sequencer.getRelease(owner.button.activity.mainSession.currentBoard);
		owner.button.secondLevelPopup.dismiss();
		owner.button.secondLevelShown = false;
		owner.button.firstLevelPopup.dismiss();
		owner.button.popupShown = false;
		owner.button.activity.sequencer.refreshPatternBoard(Session.currentPattern, owner.button.activity.mainSession.currentBoard);
		if (BoardActivity.DIRTY_LOCK == 1)
			{
			Session.dirty_sampler[owner.button.activity.mainSession.currentBoard] = 1;
			}
		// Unlike the first event, up1 is queued only after the popups close, the pattern refreshes
		// and the dirty flag is set.
		owner.button.activity.mainSession.updateEventList(up1);
		// Both adapter updates are given 0, whichever board was reset.
		owner.button.activity.boardsAdapter.updateBoard(0);
		owner.button.activity.boardsAdapter.updateSelectorBoard(0);
		}
	}
