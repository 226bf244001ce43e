/*
 * Assigns a chosen custom sample to a sampler slot on the current board. It works out a global
 * slot index and marks the slot as custom. It then stores the sample in the board configuration
 * and in the sequencer, and queues a type-22 update event naming it. After that it refreshes the
 * board views, closes the selector popups, and marks the board's sampler dirty when DIRTY_LOCK is
 * 1.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.verticalpager.TestFragment;

final class MySoundsSampleClickListener implements View.OnClickListener {
	final CategoryClickListener parent;
	private final int row;
	private final String[] samples;
	
	
MySoundsSampleClickListener(CategoryClickListener categoryClickListener,
				int row, String[] samples) {
	parent =categoryClickListener;
	this.row = row;
	this.samples =samples;
}

@Override
public final void onClick(View u) {
	
	// The 44000 id offset set in CategoryClickListener gives back the sample's index in samples.
	int y = u.getId()-44000;//index of the chosen sample
	int z;
	
	// The global index z assumes 8 slots per board. Type 0 boards use the pressed row, so board 2,
	// row 3 gives z=19. Other types always use slot 0, so board 2 gives z=16.
	if( 
			parent.panel.listener.boardActivity.mainSession.board_config[parent.panel.listener.boardActivity.mainSession.currentBoard].type==0

	    ){
		z = parent.panel.listener.boardActivity.mainSession.currentBoard*8+row;
		
		parent.panel.listener.selectedIndex = row;


	}else{


		z = parent.panel.listener.boardActivity.mainSession.currentBoard*8;
		
		parent.panel.listener.selectedIndex = 0;
	
	}
	
	parent.panel.listener.session.board_config[parent.panel.listener.boardActivity.mainSession.currentBoard].sampler[parent.panel.listener.selectedIndex].isCustom = true;
	
	System.out.println("Reloading sample"+samples[y]);
	
	parent.panel.listener.boardActivity.mainSession.board_config[parent.panel.listener.boardActivity.mainSession.currentBoard].setSample(z, parent.panel.listener.selectedIndex, samples[y]);
	
	System.out.println("Reloading sample red from spinner: "+samples[y]+" board config : "+parent.panel.listener.boardActivity.mainSession.board_config[parent.panel.listener.boardActivity.mainSession.currentBoard].sampler[row].sampleName);
	
	// The sequencer is addressed by the global index z, while the board configuration also gets
	// the local slot index.
	parent.panel.listener.boardActivity.sequencer.setSample(parent.panel.listener.boardActivity.getApplicationContext(), samples[y], z, 1);
	
	
	updateEvent updateEvent = new updateEvent();
	
	updateEvent.up_type = 22; //setting sample from library ot local path!
	
	updateEvent.sessionId = parent.panel.listener.boardActivity.mainSession.id;
	updateEvent.sample_offset = parent.panel.listener.selectedIndex;
	updateEvent.board_id = parent.panel.listener.boardActivity.mainSession.currentBoard;
	
    String[] sampleName = samples[y].split("_");
    
    String[] folders = (sampleName[0].split("/"));
	
	String e = "";
	// Unlike the button label, empty pieces are kept here. For example, "/s/7_b__c" gives "b  c",
	// with two spaces.
	for(int i=1; i<sampleName.length; i++) {
	if(i!=1) {
			e = e+" ";
		}
		e = e + sampleName[i];
    }
	System.out.println("CUSTOM SAMPLE CHANGE : "+e+" sid: "+folders[folders.length-1]);
	
	updateEvent.name = e;
	// The message carries the sample id, the last folder segment before the first underscore.
	updateEvent.message = folders[folders.length-1];
	updateEvent.value = 1; //CUSTOM
	
	parent.panel.listener.boardActivity.mainSession.updateEventList(updateEvent);
	
	
	parent.panel.listener.boardActivity.boardsAdapter.updateBoard(0);
	parent.panel.listener.boardActivity.boardsAdapter.updateSelectorBoard(0);

	
	//Close Selector Popups
	if(parent.panel.listener.fourthLevelPopup!=null) parent.panel.listener.fourthLevelPopup.dismiss();
	parent.panel.listener.secondLevelOpen =false;
	if(parent.panel.listener.thirdLevelPopup!=null) parent.panel.listener.thirdLevelPopup.dismiss();
	parent.panel.listener.firstLevelOpen = false;

	TestFragment.SampleSelectorResetAllFirstLevel(-1);
	
	// The dirty mark is set only when DIRTY_LOCK is 1, and only for the current board.
	if(BoardActivity.DIRTY_LOCK==1) {
		
		Session.dirty_sampler[parent.panel.listener.boardActivity.mainSession.currentBoard] = 1;
	}
}
}
