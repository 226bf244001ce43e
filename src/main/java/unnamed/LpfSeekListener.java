/*
 * Applies the low-pass cutoff for one board each time the seek bar moves, then records the board's
 * whole mixer state as an update event on the main session. The progress is squared before it
 * reaches the sequencer, and the event values are read back from the sequencer afterwards, so the
 * event's lpf carries the new value. The board is also flagged in Session.dirty_mixer while
 * BoardActivity.DIRTY_LOCK is 1.
 */
package unnamed;

import android.widget.SeekBar;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class LpfSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BoardTypeClickListener owner;
    /**
     * Index into board_config and the sequencer's per-board settings, fixed at construction.
     */
    private final int boardIndex;

    LpfSeekListener(BoardTypeClickListener boardtypeclicklistener,
                    int index) {
        owner = boardtypeclicklistener;
        boardIndex = index;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Squaring gives finer steps near the low end: progress 50 gives 0.5 × 0.5 = 0.25, and
        // progress 10 gives 0.01.
        double interpolatedValue = (double) progress / 100D * ((double) progress / 100D);
        System.out.println("current LPF: " + interpolatedValue);
        owner.button.activity.sequencer.setLPFilterFreq(
                boardIndex, (float) interpolatedValue);
        updateEvent event = new updateEvent();
        // Type 20 is also what the resonance slider sends: a full snapshot of the board rather
        // than only the changed value.
        event.up_type = 20;
        event.sessionId = owner.button.activity.mainSession.id;
        event.board_id = boardIndex;
        event.type = owner.button.activity.mainSession.board_config[boardIndex].type;
        event.name = owner.button.activity.mainSession.board_config[boardIndex].name;
        event.volume = owner.button.activity.sequencer.getVolume(boardIndex);
        event.pan = owner.button.activity.sequencer.getPan(boardIndex);
        event.reverb_send = owner.button.activity.sequencer.getRevSend(boardIndex);
        event.delay_send = owner.button.activity.sequencer.getDelaySend(boardIndex);
        event.scale_mode = owner.button.activity.mainSession.board_config[boardIndex].mode;
        event.root_note = owner.button.activity.mainSession.board_config[boardIndex].root_note;
        event.lpf = owner.button.activity.sequencer.getLPFilterFreq(boardIndex);
        event.lpq = owner.button.activity.sequencer.getLPFilterRes(boardIndex);
        event.hpf = owner.button.activity.sequencer.getHPFilterFreq(boardIndex);
        event.hpq = owner.button.activity.sequencer.getHPFilterRes(boardIndex);
        event.attack = owner.button.activity.sequencer.getAttack(boardIndex);
        event.decay = owner.button.activity.sequencer.getDecay(boardIndex);
        event.sustain = owner.button.activity.sequencer.getSustain(boardIndex);
        event.release = owner.button.activity.sequencer.getRelease(boardIndex);
        owner.button.activity.mainSession.updateEventList(event);
        System.out.println("CURRENT ADSR :" + owner.button.activity.sequencer.getAttack(boardIndex) + " " + owner.button.activity.sequencer.getDecay(boardIndex));

        if (BoardActivity.DIRTY_LOCK == 1) {
            Session.dirty_mixer[boardIndex] = 1;
        }
    }
}
