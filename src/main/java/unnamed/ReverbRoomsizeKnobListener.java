/*
 * Sets the reverb room size from a mixer knob and queues the session-wide type 40 update event. It
 * also marks the session dirty when DIRTY_LOCK is 1.
 */
package unnamed;

import org.torbemex.groovecloud.RoundKnobButton;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.MixerFragment;

public final class ReverbRoomsizeKnobListener implements RoundKnobButton.RoundKnobButtonListener {
    final MixerFragment fragment;

    public ReverbRoomsizeKnobListener(MixerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChange(boolean state) {
    }

    @Override
    public final void onRotate(int mPercent, int proxy) {
        // The knob percentage is scaled by 3.4, so 0..100 becomes 0..340 and 50 becomes 170.
        // MixerViewRefresher divides by 3.4 to show it, and proxy is ignored.
        fragment.sequencer.setRoomsize((float) (mPercent * 3.4));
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
        // This marks dirty_session rather than a per-board dirty_mixer entry, because the setting
        // is global.
        if (BoardActivity.DIRTY_LOCK == 1) {
            fragment.boardActivity.mainSession.dirty_session = 1;
        }
    }
}
