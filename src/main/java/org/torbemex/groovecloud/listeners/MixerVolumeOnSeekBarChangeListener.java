/*
 * Sends a mixer volume slider's position to the sequencer and, for board ids below 8, queues a
 * type-20 event. The event carries the board's config and the sequencer's current mixer, filter
 * and envelope values. The slider's view id is used as the board index. The flow matches the pan
 * listener, except that it is setVolume that changes.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.widget.SeekBar;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

public class MixerVolumeOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

	Sequencer sequencer;
	Context context;
	Session session;
	BoardActivity activity;
	
	int sampleCount = 16;
	/**
	 * Slider ids of 8 or more still set volume, but skip the event and the dirty flag.
	 */
	int boardCount = 8;
	
	public MixerVolumeOnSeekBarChangeListener(Sequencer sequencer, Session session, Context context) {
			this.sequencer = sequencer;
			this.context = context;
			this.session = session; 	    	
			activity = (BoardActivity) context;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		int boardId = seekBar.getId();
		// Progress 75 becomes 0.75. The upper bound comes from the slider's max, not from this
		// code.
		sequencer.setVolume( boardId,((double)progress)/100.0);
		if (boardId < boardCount) {    	
			updateEvent evt = new updateEvent();
			
			evt.setType(20);
			evt.sessionId = session.id;
			evt.board_id = boardId;
			evt.type = session.board_config[boardId].type;
			evt.name = session.board_config[boardId].name;
			// Read back after setVolume, so the event carries the value the sequencer stored.
			evt.volume = sequencer.getVolume(boardId);
			evt.pan = sequencer.getPan( boardId);
			evt.reverb_send = sequencer.getRevSend(boardId);
			evt.delay_send = sequencer.getDelaySend(boardId);
			evt.root_note = session.board_config[boardId].root_note;
			evt.scale_mode = session.board_config[boardId].mode;
			
			evt.lpf = sequencer.getLPFilterFreq(boardId);
			evt.lpq = sequencer.getLPFilterRes(boardId);
			evt.hpf = sequencer.getHPFilterFreq(boardId);
			evt.hpq = sequencer.getHPFilterRes(boardId);
			evt.attack = sequencer.getAttack(boardId);
			evt.decay = sequencer.getDecay(boardId);
			evt.sustain = sequencer.getSustain(boardId);
			evt.release = sequencer.getRelease(boardId);
			
			
			
			session.updateEventList(evt);	
			// dirty_mixer is static and shared by board index. The pan listener sets the same
			// entry.
			if(BoardActivity.DIRTY_LOCK == 1)
			{
				Session.dirty_mixer[boardId] = 1;
			}
		}
		
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
				
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
				
		
	}

}
