/*
 * Applies a sound chosen in the popup's sound spinner to the current board. It stores the prefixed
 * name in board_config and loads the file into the sequencer. It then queues a type-22 update
 * event and refreshes the board views. Kits use sequencer index slot + board*8 with bank = slot.
 * Instruments use board*8 with bank 0. If DIRTY_LOCK is 1, the board is also flagged in
 * Session.dirty_sampler.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

public class BoardOnSoundSelected implements AdapterView.OnItemSelectedListener{
	BoardActivity activity = null;
	int sampleSlot;
	int samplesPerBoard = 8;
	Context context = null;
	public BoardOnSoundSelected(Context context, int boardIndex,  int sampleSlot) {
		super();
		this.context = context;
		// The context must be a BoardActivity, or the cast throws.
		this.activity = (BoardActivity) this.context;
		this.sampleSlot = sampleSlot;
			
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String soundType = "drums";
		int bank = 0;
		int sampleIndx = 0;
														
		if (activity.mainSession.board_config[activity.mainSession.currentBoard].type == 0) // check if it is a kit
		{ 
			soundType = "drums";
			// Example: slot 5 on board 1 gives 5 + 1*8 = 13.
			sampleIndx = sampleSlot + activity.mainSession.currentBoard*samplesPerBoard;
			bank=sampleSlot;			
		}else // instr
		{ 
			soundType = "instr"; // it is an instrument
			sampleIndx = activity.mainSession.currentBoard*samplesPerBoard;	
			bank=0;			
		}
				
		// The stored name keeps its "drums/" or "instr/" prefix, which BoardButtonListener strips
		// before matching against its lists.
		activity.mainSession.board_config[activity.mainSession.currentBoard].setSample(sampleIndx, bank,soundType + "/" + arg0.getItemAtPosition(arg2).toString());		

		System.out.println("Reloading sample red from spinner: " + arg0.getItemAtPosition(arg2).toString() + 
				" board config : " + activity.mainSession.board_config[activity.mainSession.currentBoard].sampler[sampleSlot].sampleName);
		activity.sequencer.setSample(this.activity.getApplicationContext(), soundType + "/" + arg0.getItemAtPosition(arg2).toString(),
				sampleIndx, 0);
		
		updateEvent evt = new updateEvent();
		evt.setType(22);
		evt.sessionId = activity.mainSession.id;
		// The receiver gets the bank number and the board, but not the combined sequencer index.
		evt.sample_offset = bank;
		evt.board_id = activity.mainSession.currentBoard;
		evt.name = soundType + "/" + arg0.getItemAtPosition(arg2).toString();
		activity.mainSession.updateEventList(evt);		
		activity.boardsAdapter.updateBoard(0);
		activity.boardsAdapter.updateSelectorBoard(0);
		// The board is flagged in the shared static dirty_sampler array, indexed by board, only
		// when DIRTY_LOCK equals 1.
		if(BoardActivity.DIRTY_LOCK == 1)
		{
			Session.dirty_sampler[activity.mainSession.currentBoard] = 1;
		}

		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

}
