/*
 * Turns moves of the high-pass resonance slider into a linear value from 0 to 1 for one board. It
 * writes that value to the sequencer, queues an update event holding a snapshot of every board
 * parameter and, while DIRTY_LOCK is 1, marks the board's mixer dirty.
 */
package unnamed;

import android.widget.SeekBar;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class HpqSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BoardTypeClickListener owner;
    /**
     * Fixed at construction, so the slider always writes to the board the popup was opened for.
     */
    private final int boardIndex;

    HpqSeekListener(BoardTypeClickListener boardTypeClickListener, int index) {
        this.owner = boardTypeClickListener;
        this.boardIndex = index;
    }

    /**
     * Touch start and stop do nothing; only progress changes matter.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs on every change, user or not, so a drag emits one write and one event per step.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Linear mapping: progress 37 becomes 0.37, and 0 and 100 become 0 and 1.
        this.owner.button.activity.sequencer.setHPFilterRes(this.boardIndex, (float) (1.0d * ((double) progress) / 100.0d));

        // Full board snapshot, read back from the sequencer after the write so hpq holds the new
        // value.
        updateEvent updateEvent = new updateEvent();
        updateEvent.up_type = 20;
        updateEvent.sessionId = this.owner.button.activity.mainSession.id;
        updateEvent.board_id = this.boardIndex;
        updateEvent.type = this.owner.button.activity.mainSession.board_config[this.boardIndex].type;
        updateEvent.name = this.owner.button.activity.mainSession.board_config[this.boardIndex].name;
        updateEvent.volume = this.owner.button.activity.sequencer.getVolume(this.boardIndex);
        updateEvent.pan = this.owner.button.activity.sequencer.getPan(this.boardIndex);
        updateEvent.reverb_send = this.owner.button.activity.sequencer.getRevSend(this.boardIndex);
        updateEvent.delay_send = this.owner.button.activity.sequencer.getDelaySend(this.boardIndex);
        updateEvent.scale_mode = this.owner.button.activity.mainSession.board_config[this.boardIndex].mode;
        updateEvent.root_note = this.owner.button.activity.mainSession.board_config[this.boardIndex].root_note;
        updateEvent.lpf = this.owner.button.activity.sequencer.getLPFilterFreq(this.boardIndex);
        updateEvent.lpq = this.owner.button.activity.sequencer.getLPFilterRes(this.boardIndex);
        updateEvent.hpf = this.owner.button.activity.sequencer.getHPFilterFreq(this.boardIndex);
        updateEvent.hpq = this.owner.button.activity.sequencer.getHPFilterRes(this.boardIndex);
        updateEvent.attack = this.owner.button.activity.sequencer.getAttack(this.boardIndex);
        updateEvent.decay = this.owner.button.activity.sequencer.getDecay(this.boardIndex);
        updateEvent.sustain = this.owner.button.activity.sequencer.getSustain(this.boardIndex);
        updateEvent.release = this.owner.button.activity.sequencer.getRelease(this.boardIndex);

        this.owner.button.activity.mainSession.updateEventList(updateEvent);

        // The mixer dirty flag is set only while DIRTY_LOCK equals 1.
        if (BoardActivity.DIRTY_LOCK == 1) {
            Session.dirty_mixer[this.boardIndex] = 1;
        }
    }
}
