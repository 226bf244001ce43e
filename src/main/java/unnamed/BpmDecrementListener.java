/*
 * Lowers the session tempo by one on each click and passes the new tempo to the sequencer. It
 * shows the tempo on a label and on the toggle button's text. It then queues a type-40 update
 * event that carries the session's tempo, song length and lock flag together with the sequencer's
 * current delay, reverb and swing values.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.listeners.TempoToggleListener;
import org.torbemex.groovecloud.sequencer.Session;

public final class BpmDecrementListener implements View.OnClickListener
{
	final TempoToggleListener listener;
	private final TextView bpmLabel;
	private final ToggleButton bpmToggle;
	
	public BpmDecrementListener(final TempoToggleListener listener, final TextView bpmLabel, final ToggleButton bpmToggle)
	{
		this.listener = listener;
		this.bpmLabel = bpmLabel;
		this.bpmToggle = bpmToggle;
	}
	
	public final void onClick(View v)
	{
		listener.session.bpm--;

		listener.sequencer.setBpm(listener.session.bpm);
		// Both texts are read from the activity's mainSession rather than listener.session, so
		// they show the new tempo only when the two refer to the same session object.
		bpmLabel.setText(String.valueOf(listener.activity.mainSession.bpm));
		bpmToggle.setText(String.valueOf(listener.activity.mainSession.bpm));
		
		updateEvent paramEvent = new updateEvent();
		paramEvent.up_type = 40;
		paramEvent.sessionId = listener.session.id;
		paramEvent.song_length = listener.session.songLength;
		paramEvent.bpm = listener.session.bpm;
		// The effect values are read fresh from the sequencer, so each tempo event also reports
		// the current delay, reverb and swing.
		paramEvent.delay_length = listener.sequencer.getDelayLength();
		paramEvent.delay_feedback = listener.sequencer.getDelayFeedback();
		paramEvent.reverb_roomsize = listener.sequencer.getRoomsize();
		paramEvent.reverb_time = listener.sequencer.getRevTime();
		paramEvent.swing = listener.sequencer.getSwing();
		paramEvent.locked = listener.session.locked;
		listener.session.updateEventList(paramEvent);
		// The static session-wide dirty flag is raised only while DIRTY_LOCK is 1; otherwise it is
		// left as it was.
		if (BoardActivity.DIRTY_LOCK == 1) Session.dirty_session = 1;
	}
}
