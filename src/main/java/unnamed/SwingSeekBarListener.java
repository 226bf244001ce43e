/*
 * Seek bar listener for the swing popup: every progress change sets the sequencer swing to
 * progress/100 and reports the full set of global settings to the session as a type 40 update
 * event, marking the session dirty while DIRTY_LOCK is 1.
 */
package unnamed;

import android.widget.SeekBar;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class SwingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final SwingPopupClickListener parent;
	
	 SwingSeekBarListener(SwingPopupClickListener parent)
	{
		this.parent = parent;
	}
	
	public final void onStopTrackingTouch(SeekBar seekBar) {
		
		
		
	}
	
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
		
		
	}
	
	public final void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser) {
		
	
		// fromUser is not checked, so programmatic changes apply too; progress 35 gives a swing of
		// 0.35.
		parent.activity.sequencer.setSwing(progress/100.0);
		
		// One event is built per change, so a drag sends one for each progress change reported
		// along the way.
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
