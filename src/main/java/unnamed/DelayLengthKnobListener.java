/*
 * Maps a mixer knob to a whole-number delay length from 1 to 16. It then queues the same
 * session-wide type 40 update event as the other global effect knobs.
 */
package unnamed;

import org.torbemex.groovecloud.RoundKnobButton;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.MixerFragment;

public final class DelayLengthKnobListener implements RoundKnobButton.RoundKnobButtonListener {
    final MixerFragment fragment;

    public DelayLengthKnobListener(MixerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChange(boolean state) {
    }

    @Override
    public final void onRotate(int mPercent, int proxy) {
        // Integer math truncates here: 0 gives 1, 50 gives 750/100 = 7 plus 1 = 8, and 100 gives
        // 16. MixerViewRefresher inverts this mapping, so a length of 8 shows there as 46, not 50.
        int length = ((mPercent * 15)/100)+1;
        fragment.sequencer.setDelayLength(length);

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
        fragment.session.updateEventList(event);
    }
}
