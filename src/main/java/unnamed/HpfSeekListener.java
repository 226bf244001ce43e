/*
 * Turns moves of the high-pass frequency slider into a squared filter frequency for one board. It
 * writes that value to the sequencer, queues an update event holding a snapshot of every board
 * parameter and, while DIRTY_LOCK is 1, marks the board's mixer dirty.
 */
package unnamed;

import android.widget.SeekBar;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class HpfSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BoardTypeClickListener owner;
    /**
     * Fixed at construction, so the slider always targets the board the popup was opened for.
     */
    private final int boardIndex;

    HpfSeekListener(BoardTypeClickListener boardTypeClickListener, int index) {
        this.owner = boardTypeClickListener;
        this.boardIndex = index;
    }

    /**
     * The start and stop of a touch are ignored; all work happens on each progress change.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs on every change whether or not fromUser is set, so a drag emits one write and one event
     * per step, and any setProgress made after the listener is attached does too.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Squares progress / 100, the inverse of the sqrt * 100 used to place the slider. Progress
        // 50 gives 0.25, and 0 and 100 give 0 and 1.
        double currentHPF = 1.0D * ((double) progress) / 100.0D;
        currentHPF *= currentHPF;
        System.out.println("current LPF: " + currentHPF);

        // The sequencer is written first because the event below reads hpf back from it.
        this.owner.button.activity.sequencer.setHPFilterFreq(boardIndex, (float) currentHPF);

        // Every board field is copied into the event, not just the changed one.
        updateEvent updateEvent = new updateEvent();
        updateEvent.up_type = 20;
        updateEvent.sessionId = owner.button.activity.mainSession.id;
        updateEvent.board_id = boardIndex;
        updateEvent.type = owner.button.activity.mainSession.board_config[boardIndex].type;
        updateEvent.name = owner.button.activity.mainSession.board_config[boardIndex].name;
        updateEvent.volume = owner.button.activity.sequencer.getVolume(boardIndex);
        updateEvent.pan = owner.button.activity.sequencer.getPan(boardIndex);
        updateEvent.reverb_send = owner.button.activity.sequencer.getRevSend(boardIndex);
        updateEvent.delay_send = owner.button.activity.sequencer.getDelaySend(boardIndex);
        updateEvent.scale_mode = owner.button.activity.mainSession.board_config[boardIndex].mode;
        updateEvent.root_note = owner.button.activity.mainSession.board_config[boardIndex].root_note;
        updateEvent.lpf = owner.button.activity.sequencer.getLPFilterFreq(boardIndex);
        updateEvent.lpq = owner.button.activity.sequencer.getLPFilterRes(boardIndex);
        updateEvent.hpf = owner.button.activity.sequencer.getHPFilterFreq(boardIndex);
        updateEvent.hpq = owner.button.activity.sequencer.getHPFilterRes(boardIndex);
        updateEvent.attack = owner.button.activity.sequencer.getAttack(boardIndex);
        updateEvent.decay = owner.button.activity.sequencer.getDecay(boardIndex);
        updateEvent.sustain = owner.button.activity.sequencer.getSustain(boardIndex);
        updateEvent.release = owner.button.activity.sequencer.getRelease(boardIndex);

        owner.button.activity.mainSession.updateEventList(updateEvent);

        // The mixer dirty flag for this board is set only while DIRTY_LOCK equals 1.
        if (BoardActivity.DIRTY_LOCK == 1) {
            Session.dirty_mixer[boardIndex] = 1;
        }
    }
}
