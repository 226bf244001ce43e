/*
 * Applies a board's delay-send knob to the sequencer. It then queues a board update event that
 * carries that board's full mixer and config state, so each turn sends a whole snapshot rather
 * than only the changed value.
 */
package unnamed;

import org.torbemex.groovecloud.RoundKnobButton;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.MixerFragment;

public final class BoardDelaySendKnobListener implements RoundKnobButton.RoundKnobButtonListener {
    final MixerFragment fragment;

    public BoardDelaySendKnobListener(MixerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A press of the knob does nothing; only rotation is handled.
     */
    @Override
    public final void onStateChange(boolean state) {
    }

    @Override
    public final void onRotate(int mPercent, int proxy) {
        // proxy is the board index and must be valid for both the sequencer and board_config. The
        // cast before the division keeps the fraction, so 37 percent becomes 0.37 rather than 0.
        fragment.sequencer.setDelaySend(proxy, (double)mPercent / 100);
        updateEvent event = new updateEvent();
        event.up_type = 20;
        event.sessionId = fragment.session.id;
        event.board_id = proxy;
        event.type = fragment.session.board_config[proxy].type;
        event.name = fragment.session.board_config[proxy].name;
        // These values are read back after the set above, so delay_send holds what the sequencer
        // stored.
        event.volume = fragment.sequencer.getVolume(proxy);
        event.pan           = fragment.sequencer.getPan(proxy);
        event.reverb_send   = fragment.sequencer.getRevSend(proxy);
        event.delay_send    = fragment.sequencer.getDelaySend(proxy);
        event.scale_mode = fragment.session.board_config[proxy].mode;
        event.root_note = fragment.session.board_config[proxy].root_note;

        event.lpf           = fragment.sequencer.getLPFilterFreq(proxy);
        event.lpq           = fragment.sequencer.getLPFilterRes(proxy);
        event.hpf           = fragment.sequencer.getHPFilterFreq(proxy);
        event.hpq           = fragment.sequencer.getHPFilterRes(proxy);
        event.attack        = fragment.sequencer.getAttack(proxy);
        event.decay         = fragment.sequencer.getDecay(proxy);
        event.sustain       = fragment.sequencer.getSustain(proxy);
        event.release       = fragment.sequencer.getRelease(proxy);
        fragment.session.updateEventList(event);
        // The change is queued either way, but this board is marked in dirty_mixer only while
        // DIRTY_LOCK is 1.
        if (BoardActivity.DIRTY_LOCK == 1) {
            fragment.boardActivity.mainSession.dirty_mixer[proxy] = 1;
        }
    }
}
