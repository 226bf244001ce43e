/*
 * Switches the current board between kit (type 0) and instrument (type 1) when a type spinner item
 * is picked. A change is applied only when the stored type really differs. On a change the new
 * type is written to board_config. A type-20 event is then built from the board's config plus the
 * sequencer's live mixer, filter and envelope values, queued through updateEventList, and the
 * board views are redrawn.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;

public class BoardOnTypeSelected implements AdapterView.OnItemSelectedListener {

	BoardActivity activity = null;
	int samplesPerBoard = 8;
	Context context = null;
	
	/**
	 * The context must be a BoardActivity, and boardIndex is not stored.
	 */
	public BoardOnTypeSelected(Context context, int boardIndex) {
		this.context = context;
		this.activity = (BoardActivity) this.context;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		System.out.println("SEQ BOARD TYPE SELECTED");
		
		// A currentBoard of -1 is treated as no board chosen, so the selection is ignored.
		if(activity.mainSession.currentBoard != -1){
			
			// Only the text "KIT", in any letter case, picks type 0. Any other item text picks
			// type 1.
			if (arg0.getItemAtPosition(arg2).toString().equalsIgnoreCase("KIT")){
					// This guard means re-picking the current type sends no event and does no
					// redraw. It also keeps the initial selection callback from queuing a
					// duplicate.
					if(this.activity.mainSession.board_config[this.activity.mainSession.currentBoard].type != 0){
						// Gone from mode instrument to mode drum
						
						this.activity.mainSession.board_config[this.activity.mainSession.currentBoard].type = 0;
							
						// Built after the type is written, so evt.type carries the new value.
						updateEvent evt = new updateEvent();
						evt.setType(20);	
						evt.sessionId = activity.mainSession.id;
						evt.board_id = activity.mainSession.currentBoard;
						evt.type = activity.mainSession.board_config[activity.mainSession.currentBoard].type;
						evt.name = activity.mainSession.board_config[ activity.mainSession.currentBoard].name;
						// Volume, pan, sends, filters and ADSR come from the sequencer, not from
						// board_config, so the event reflects what is currently playing.
						evt.volume = activity.sequencer.getVolume(activity.mainSession.currentBoard);
						evt.pan = activity.sequencer.getPan(activity.mainSession.currentBoard);
						evt.reverb_send = activity.sequencer.getRevSend(activity.mainSession.currentBoard);
						evt.delay_send = activity.sequencer.getDelaySend(activity.mainSession.currentBoard);
						evt.scale_mode = activity.mainSession.board_config[activity.mainSession.currentBoard].mode;
						evt.root_note = activity.mainSession.board_config[activity.mainSession.currentBoard].root_note;
						evt.lpf = activity.sequencer.getLPFilterFreq(activity.mainSession.currentBoard);
						evt.lpq = activity.sequencer.getLPFilterRes(activity.mainSession.currentBoard);
						evt.hpf = activity.sequencer.getHPFilterFreq(activity.mainSession.currentBoard);
						evt.hpq = activity.sequencer.getHPFilterRes(activity.mainSession.currentBoard);
						evt.attack = activity.sequencer.getAttack(activity.mainSession.currentBoard);
						evt.decay = activity.sequencer.getDecay(activity.mainSession.currentBoard);
						evt.sustain = activity.sequencer.getSustain(activity.mainSession.currentBoard);
						evt.release = activity.sequencer.getRelease(activity.mainSession.currentBoard);
			
						// Views are redrawn only after the event is queued.
						activity.mainSession.updateEventList(evt);
						
						activity.boardsAdapter.updateBoard(0);	
						activity.boardsAdapter.updateSelectorBoard(0);	
					}
				}
			else{
				// This is the instrument branch and mirrors the kit branch with type 1.
				if(this.activity.mainSession.board_config[this.activity.mainSession.currentBoard].type != 1){
				
					this.activity.mainSession.board_config[this.activity.mainSession.currentBoard].type = 1;
						
					updateEvent evt = new updateEvent();
					evt.setType(20);	
					evt.sessionId = activity.mainSession.id;
					evt.board_id = activity.mainSession.currentBoard;
					evt.type = activity.mainSession.board_config[activity.mainSession.currentBoard].type;
					evt.name = activity.mainSession.board_config[ activity.mainSession.currentBoard].name;
					evt.volume = activity.sequencer.getVolume(activity.mainSession.currentBoard);
					evt.pan = activity.sequencer.getPan(activity.mainSession.currentBoard);
					evt.reverb_send = activity.sequencer.getRevSend(activity.mainSession.currentBoard);
					evt.delay_send = activity.sequencer.getDelaySend(activity.mainSession.currentBoard);
					evt.scale_mode = activity.mainSession.board_config[activity.mainSession.currentBoard].mode;
					evt.root_note = activity.mainSession.board_config[activity.mainSession.currentBoard].root_note;
					evt.lpf = activity.sequencer.getLPFilterFreq(activity.mainSession.currentBoard);
					evt.lpq = activity.sequencer.getLPFilterRes(activity.mainSession.currentBoard);
					evt.hpf = activity.sequencer.getHPFilterFreq(activity.mainSession.currentBoard);
					evt.hpq = activity.sequencer.getHPFilterRes(activity.mainSession.currentBoard);
					evt.attack = activity.sequencer.getAttack(activity.mainSession.currentBoard);
					evt.decay = activity.sequencer.getDecay(activity.mainSession.currentBoard);
					evt.sustain = activity.sequencer.getSustain(activity.mainSession.currentBoard);
					evt.release = activity.sequencer.getRelease(activity.mainSession.currentBoard);
		
					activity.mainSession.updateEventList(evt);
					
					activity.boardsAdapter.updateBoard(0);	
					activity.boardsAdapter.updateSelectorBoard(0);	
				}
			}	
				
			}	
		}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
