/*
 * Applies a mixer volume knob to the sequencer. For board channels it also queues a board update
 * event holding that channel's full mixer and config snapshot.
 */
package unnamed;

import org.torbemex.groovecloud.RoundKnobButton;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.MixerFragment;

public final class BoardVolumeKnobListener implements RoundKnobButton.RoundKnobButtonListener {
    final MixerFragment fragment;
    public BoardVolumeKnobListener(MixerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChange(boolean state) {
    }

    @Override
    public final void onRotate(int mPercent, int proxy) {
        // The volume is the knob percentage as a fraction, so 80 becomes 0.8. This runs for every
        // index, the master included.
        fragment.sequencer.setVolume(proxy, (double) mPercent / 100);
        // Only indexes 0..7 are boards. Index 8, the master, changes the sequencer volume but
        // queues no event, reads no board_config entry and marks nothing dirty.
        if (proxy < 8) {
            updateEvent event = new updateEvent();
            event.up_type = 20;
            event.sessionId = fragment.session.id;
            event.board_id = proxy;
            event.type = fragment.session.board_config[proxy].type;
            event.name = fragment.session.board_config[proxy].name;
            // Read back after the set, so the event reports the volume the sequencer stored.
            event.volume = fragment.sequencer.getVolume(proxy);
            event.pan = fragment.sequencer.getPan(proxy);
            event.reverb_send = fragment.sequencer.getRevSend(proxy);
            event.delay_send = fragment.sequencer.getDelaySend(proxy);
            event.scale_mode = fragment.session.board_config[proxy].mode;
            event.root_note = fragment.session.board_config[proxy].root_note;
            event.lpf = fragment.sequencer.getLPFilterFreq(proxy);
            event.lpq = fragment.sequencer.getLPFilterRes(proxy);
            event.hpf = fragment.sequencer.getHPFilterFreq(proxy);
            event.hpq = fragment.sequencer.getHPFilterRes(proxy);
            event.attack = fragment.sequencer.getAttack(proxy);
            event.decay = fragment.sequencer.getDecay(proxy);
            event.sustain = fragment.sequencer.getSustain(proxy);
            event.release = fragment.sequencer.getRelease(proxy);
            fragment.session.updateEventList(event);
            // The per-board dirty mark is set only while DIRTY_LOCK is 1.
            if (BoardActivity.DIRTY_LOCK == 1) {
                fragment.boardActivity.mainSession.dirty_mixer[proxy] = 1;
            }
        }
    }
}
