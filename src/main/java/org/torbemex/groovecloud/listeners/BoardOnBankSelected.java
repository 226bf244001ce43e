/*
 * Applies a sound chosen in a spinner to the current board. It records the name in board_config
 * and loads the file into the sequencer. It then queues a type-22 update event and redraws the
 * board views. Kits map a slot to sequencer index slot + board*8 with bank = slot. Instruments use
 * board*8 with bank 0.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;

public class BoardOnBankSelected implements AdapterView.OnItemSelectedListener {

	int sampleSlot;
	BoardActivity activity = null;
	int samplesPerBoard = 8;
	Context context = null;
	
	/**
	 * The context must be a BoardActivity, or the cast throws ClassCastException.
	 */
	public BoardOnBankSelected(Context context, int boardIndex, int sampleSlot) {
		this.context = context;
		this.activity = (BoardActivity) this.context;
		this.sampleSlot = sampleSlot;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {		
		String soundType = "drums";
		int bank = 0;
		int sampleIndx = 0;
														
		if (activity.mainSession.board_config[activity.mainSession.currentBoard].type == 0) // check if it is a kit
		{ 
			soundType = "drums";
			// Example: board 2, slot 3 gives 3 + 2*8 = 19.
			sampleIndx = sampleSlot + activity.mainSession.currentBoard*samplesPerBoard;
			bank=sampleSlot;			
		}else 
		{ 
			soundType = "instr"; // it is an instrument
			// Every instrument slot maps to the board's first sequencer index, for example board 2
			// gives 16.
			sampleIndx = activity.mainSession.currentBoard*samplesPerBoard;	
			bank=0;			
		}
				
		activity.mainSession.board_config[activity.mainSession.currentBoard].setSample(sampleSlot, bank, arg0.getItemAtPosition(arg2).toString());
		// The sequencer gets "drums/<item>" or "instr/<item>", the same string queued as evt.name.
		activity.sequencer.setSample(this.activity.getApplicationContext(), soundType + "/" + arg0.getItemAtPosition(arg2).toString(),		 
		 		sampleIndx, 0);
		
		updateEvent evt = new updateEvent();
		evt.setType(22);
		evt.sessionId = activity.mainSession.id;
		evt.sample_offset = bank;
		evt.board_id = activity.mainSession.currentBoard;
		evt.name = soundType + "/" + arg0.getItemAtPosition(arg2).toString();

		activity.mainSession.updateEventList(evt);		
		activity.boardsAdapter.updateSelectorBoard(0);			
		activity.boardsAdapter.updateBoard(0);		
	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
