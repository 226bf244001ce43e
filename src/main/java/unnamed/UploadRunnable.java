/*
 * Runs on a background thread to upload the chosen file and announce it. It posts the "processing"
 * toast first, then uploads the file. Next it queues a type-70 event carrying the file's metadata
 * and a new UUID, and marks the target slot as custom. Last, it queues a type-22 event that
 * assigns the same UUID to that slot.
 */
package unnamed;

import android.widget.Spinner;

import java.util.UUID;

import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.listeners.SampleSelectButtonListener;

final class UploadRunnable  implements Runnable{
	
	final UploadClickListener parent;
	private final Spinner rootSpinner;
	private final Spinner categorySpinner;
	private final Spinner scaleSpinner;
	private final int slot;
	int counter;
	
	
	
	UploadRunnable(UploadClickListener uploadClickListener,
			Spinner rootSpinner2, Spinner categorySpinner2, Spinner scaleSpinner2,
			int i) {
		parent = uploadClickListener;
		rootSpinner = rootSpinner2;
		categorySpinner = categorySpinner2;
		scaleSpinner = scaleSpinner2;
		this.slot = i;
		counter = 0;
	}

	@Override
	public final void run() {
		// The toast is posted before the upload call, so the user sees it right away while the
		// upload continues on this thread.
		parent.panel.owner.listener.boardActivity.runOnUiThread(new UploadDoneRunnable(this));
		
		// The value is the chosen file's absolute local path, passed along with the file name.
		String FILE_UPLOAD_URL=SampleSelectButtonListener.getCurrentDir(parent.panel.owner.listener).getAbsoluteFile().toString();
		SampleSelectButtonListener.uploadFileServlet(FILE_UPLOAD_URL, 
				SampleSelectButtonListener.getCurrentDir(parent.panel.owner.listener).getName());
		
		
		updateEvent updateEvent = new updateEvent();
		
		updateEvent.up_type = 70; //New Custom Sound Upload triggered
		
		
		// The same random UUID goes into both events, linking the new upload to the slot
		// assignment.
		String u = UUID.randomUUID().toString();
		
		updateEvent.name = SampleSelectButtonListener.getCurrentDir(parent.panel.owner.listener).getName();
		updateEvent.message= u;
		updateEvent.userId = parent.panel.owner.listener.session.myUserId;
		updateEvent.sessionId = parent.panel.owner.listener.session.id;
		// This stores the file length in bytes, cast to int. Files that reach this point are under
		// 800 KB, so the value fits.
		updateEvent.note_length_ticks = (int)SampleSelectButtonListener.getCurrentDir(parent.panel.owner.listener).length();
		updateEvent.note_on = parent.panel.owner.listener.session.board_config[parent.panel.owner.listener.session.currentBoard].type;
		updateEvent.realroot = rootSpinner.getSelectedItemPosition();

		updateEvent.time = SampleSelectButtonListener.getCurrentDir(parent.panel.owner.listener).getAbsolutePath();	
		int selectedCategory =
		categorySpinner.getSelectedItemPosition();
		String cat = "";
		
		
		// The spinner position maps to different names by board type. For example, position 3
		// gives "CLAPS" on a type 0 board and "SYNTH" on any other. Positions outside the cases
		// leave cat empty.
		if(parent.panel.owner.listener.session.board_config[parent.panel.owner.listener.session.currentBoard].type==0) {
			
			switch(selectedCategory) {
			case 0: cat = "KICKS";
			break;
			case 1: cat = "HATS";
			break;
			case 2: cat = "SNARES";
			break;
			case 3: cat = "CLAPS";
			break;
			case 4: cat = "PERCS";
			break;
			case 5: cat = "CYMBALS";
			break;
			case 6: cat = "FX";
			break;
			case 7:cat = "CUTS";
			break;
			}			
			
		}
			else {
	
		switch(selectedCategory) {
			case 0: cat = "VARS";
			break;
			case 1: cat = "BASSES";
			break;
			case 2: cat = "ARPS";
			break;
			case 3: cat = "SYNTH";
			break;
			case 4: cat = "WOODWINDS";
			break;
			case 5: cat = "BRASSES";
			break;
			case 6: cat = "STRINGS";
			break;
			case 7:cat = "KEY";
			break;
			case 8:cat = "PADS";
			break;
			case 9:cat = "VOCALS";
			break;
			}
		}
		
		updateEvent.magic = cat;
		updateEvent.scale_mode = scaleSpinner.getSelectedItemPosition();
		
		
		// The slot choice matches MySoundsSampleClickListener: type 0 boards use the given slot,
		// and other types always use slot 0.
		if(
				parent.panel.owner.listener.boardActivity.mainSession.board_config[parent.panel.owner.listener.boardActivity.mainSession.currentBoard].type==0
				){
			parent.panel.owner.listener.selectedIndex = slot;
		}else {
			parent.panel.owner.listener.selectedIndex = 0;
		}
		parent.panel.owner.listener.session.board_config[parent.panel.owner.listener.boardActivity.mainSession.currentBoard].sampler[parent.panel.owner.listener.selectedIndex].isCustom = true;
		
		parent.panel.owner.listener.session.updateEventList(updateEvent);


		// The second event assigns the uploaded sound to the slot. Its message reuses the UUID
		// sent in the type-70 event.
		updateEvent updateEvent2 = new updateEvent();
		
		updateEvent2.up_type = 22; 
		
		updateEvent2.sessionId = parent.panel.owner.listener.boardActivity.mainSession.id;
		updateEvent2.sample_offset = parent.panel.owner.listener.selectedIndex;
		updateEvent2.board_id = parent.panel.owner.listener.boardActivity.mainSession.currentBoard;
		updateEvent2.name = SampleSelectButtonListener.getCurrentDir(parent.panel.owner.listener).getName();
		updateEvent2.message = u;
		updateEvent2.value = 1; //Setting a custom sample
		parent.panel.owner.listener.session.updateEventList(updateEvent2);
		
	}


};
