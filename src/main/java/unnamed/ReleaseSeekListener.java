/*
 * Applies seek bar moves to the release value of one board and sends that board's complete
 * settings onward. Each progress change writes the value to the sequencer. The board's mixer,
 * filter and envelope values are then read back into an update event tagged 20, which is queued on
 * the session. The board is chosen when the listener is constructed, and the session's mixer dirty
 * flag for it is set only while the activity's DIRTY_LOCK equals 1.
 */
package unnamed;

import android.widget.SeekBar;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class ReleaseSeekListener implements SeekBar.OnSeekBarChangeListener // applies the release value and sends the board's sampler settings
	{
	/**
	 * Board index used for board_config and every sequencer call; it is never changed after
	 * construction.
	 */
	private final int boardId;
	
	/**
	 * Reached through owner.button.activity for the session and the sequencer.
	 */
	final BoardTypeClickListener owner;
	
	ReleaseSeekListener(final BoardTypeClickListener boardTypeClickListener, final int board)
		{
		this.owner = boardTypeClickListener;
		this.boardId = board;
		}
	
	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar)
		{
		
		}
	
	/**
	 * No work at touch start or end: changes are sent step by step from onProgressChanged.
	 */
	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar)
		{
		
		}
	
	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
		{
		// Scales progress by a hundredth as a double, so progress 20 gives 0.2.
		final double curVol = progress / 100.0;
		System.out.println("current Sustain: " + curVol);
		// Written before the getters run, so getRelease supplies the new value to the event; since
		// fromUser is not tested, changes made by code are sent too.
		owner.button.activity.sequencer.setRelease(boardId, curVol);
		final updateEvent up = new updateEvent();
		up.up_type = 20;
		up.sessionId = owner.button.activity.mainSession.id;
		up.board_id = boardId;
		up.type = owner.button.activity.mainSession.board_config[boardId].type;
		up.name = owner.button.activity.mainSession.board_config[boardId].name;
		up.volume = owner.button.activity.sequencer.getVolume(boardId);
		up.pan = owner.button.activity.sequencer.getPan(boardId);
		up.reverb_send = owner.button.activity.sequencer.getRevSend(boardId);
		up.delay_send = owner.button.activity.sequencer.getDelaySend(boardId);
		up.scale_mode = owner.button.activity.mainSession.board_config[boardId].mode;
		up.root_note = owner.button.activity.mainSession.board_config[boardId].root_note;
		up.lpf = owner.button.activity.sequencer.getLPFilterFreq(boardId);
		up.lpq = owner.button.activity.sequencer.getLPFilterRes(boardId);
		up.hpf = owner.button.activity.sequencer.getHPFilterFreq(boardId);
		up.hpq = owner.button.activity.sequencer.getHPFilterRes(boardId);
		up.attack = owner.button.activity.sequencer.getAttack(boardId);
		up.decay = owner.button.activity.sequencer.getDecay(boardId);
		up.sustain = owner.button.activity.sequencer.getSustain(boardId);
		up.release = owner.button.activity.sequencer.getRelease(boardId);
		owner.button.activity.mainSession.updateEventList(up);
		if (BoardActivity.DIRTY_LOCK == 1)
			{
			Session.dirty_mixer[boardId] = 1;
			}
		
		}
	}
