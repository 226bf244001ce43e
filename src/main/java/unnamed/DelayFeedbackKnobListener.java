/*
 * Sets the global delay feedback from a mixer knob. It then queues a session-wide update event of
 * type 40 that holds the song length, tempo, delay, reverb, swing and the lock flag.
 */
package unnamed;

import org.torbemex.groovecloud.RoundKnobButton;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.MixerFragment;

public final class DelayFeedbackKnobListener implements RoundKnobButton.RoundKnobButtonListener {
    final MixerFragment fragment;

    public DelayFeedbackKnobListener(MixerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChange(boolean state) {
    }

    @Override
    public final void onRotate(int mPercent, int proxy) {
        // proxy is ignored because feedback is one value for the whole mixer; 0..100 percent maps
        // to 0.0..1.0.
        fragment.sequencer.setDelayFeedback((double)mPercent / 100);
        updateEvent event = new updateEvent();
        event.up_type = 40;
        event.sessionId = fragment.session.id;
        event.song_length = fragment.session.songLength;
        event.bpm = fragment.session.bpm;
        event.delay_length = fragment.sequencer.getDelayLength();
        event.delay_feedback = fragment.sequencer.getDelayFeedback();
        event.reverb_roomsize = fragment.sequencer.getRoomsize();
        event.reverb_time = fragment.sequencer.getRevTime();
        event.swing = fragment.sequencer.getSwing();
        event.locked = fragment.session.locked;
        // No dirty flag is raised here, whatever DIRTY_LOCK holds.
        fragment.session.updateEventList(event);
    }
}
