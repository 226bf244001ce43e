/*
 * Click handler for the swing popup's plus button: raises the session tempo by one, applies it to
 * the sequencer, shows the new value on the BPM toggle button and reports it to the session as an
 * update event.
 */
package unnamed;

import android.view.View;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class BpmUpClickListener implements View.OnClickListener {
	
	final SwingPopupClickListener parent;
	


	private final ToggleButton button;
	

		
	BpmUpClickListener(SwingPopupClickListener parent, ToggleButton button)
	{
		this.parent = parent;
		
		this.button = button;
		
		
	}
	
	
	public final void onClick(View v) {
		
		//increment bpm number
		
		parent.activity.mainSession.bpm = parent.activity.mainSession.bpm + 1;
	
		//set the new bpm
		parent.activity.sequencer.setBpm(parent.activity.mainSession.bpm);
		
	
		// For example 120 becomes 121, shown as "121".
		final String bpm = String.valueOf(parent.activity.mainSession.bpm);
		
		
		//edit the toggle button
		button.setText(bpm);
		
		// Each global setting is read back from the sequencer or session after setBpm and sent
		// together, so the receiver gets a complete snapshot in one up_type 40 event, as the minus
		// and swing listeners also send.
		updateEvent ue = new updateEvent();
		ue.up_type = 40;
		

		ue.sessionId =  parent.activity.mainSession.id;
		ue.song_length = parent.activity.mainSession.songLength;
		ue.bpm = parent.activity.mainSession.bpm;
		ue.delay_length = parent.activity.sequencer.getDelayLength();
		ue.delay_feedback = parent.activity.sequencer.getDelayFeedback();
		ue.reverb_roomsize = parent.activity.sequencer.getRoomsize();
		ue.reverb_time = parent.activity.sequencer.getRevTime();
		ue.swing = parent.activity.sequencer.getSwing();
		
		ue.locked = parent.activity.mainSession.locked;
		parent.activity.mainSession.updateEventList(ue);
		
		//set the DIRTY bit
		if (BoardActivity.DIRTY_LOCK == 1)
		{
			Session.dirty_session = 1;
		}
		
	}
}
