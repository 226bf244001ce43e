/*
 * Reacts to a mixer knob turn by setting that board's reverb send in the sequencer, then queueing
 * an update event with the board's full mixer and synth state. The board's dirty_mixer entry is
 * flagged when dirty-tracking is on. board_id indexes both board_config and dirty_mixer, so it
 * must be a valid board index.
 */
package unnamed;

import org.torbemex.groovecloud.RoundKnobButton;
import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.verticalpager.MixerFragment;

public final class MixerKnobListener implements RoundKnobButton.RoundKnobButtonListener {
    final MixerFragment mixerFragment;

    public MixerKnobListener(MixerFragment mixerFragment) {
        this.mixerFragment = mixerFragment;
    }

    @Override
    public final void onRotate(int percent, int board_id) {
        // The cast to double before dividing keeps the fraction: 75 becomes 0.75, whereas integer
        // division would give 0 for anything below 100.
        MixerFragment.sequencer.setRevSend(board_id, ((double) percent / 100));
        // Type 20 sends every setting of the board, read back from the sequencer after the change,
        // so the reverb_send field carries the value just set.
        updateEvent update = new updateEvent();
        update.up_type = 20;
        update.sessionId = MixerFragment.session.id;
        update.board_id = board_id;
        update.type = MixerFragment.session.board_config[board_id].type;
        update.name = MixerFragment.session.board_config[board_id].name;
        update.volume = MixerFragment.sequencer.getVolume(board_id);
        update.pan = MixerFragment.sequencer.getPan(board_id);
        update.reverb_send = MixerFragment.sequencer.getRevSend(board_id);
        update.delay_send = MixerFragment.sequencer.getDelaySend(board_id);
        update.scale_mode = MixerFragment.session.board_config[board_id].mode;
        update.root_note = MixerFragment.session.board_config[board_id].root_note;
        update.lpf = MixerFragment.sequencer.getLPFilterFreq(board_id);
        update.lpq = MixerFragment.sequencer.getLPFilterRes(board_id);
        update.hpf = MixerFragment.sequencer.getHPFilterFreq(board_id);
        update.hpq = MixerFragment.sequencer.getHPFilterRes(board_id);
        update.attack = MixerFragment.sequencer.getAttack(board_id);
        update.decay = MixerFragment.sequencer.getDecay(board_id);
        update.sustain = MixerFragment.sequencer.getSustain(board_id);
        update.release = MixerFragment.sequencer.getRelease(board_id);
        MixerFragment.session.updateEventList(update);
        // Marks this board's mixer as changed only while BoardActivity.DIRTY_LOCK is 1.
        if (BoardActivity.DIRTY_LOCK == 1) {
            MixerFragment.boardActivity.mainSession.dirty_mixer[board_id] = 1;
        }
    }

	@Override
	public final void onStateChange(boolean knobState) {
    }
}
