/*
 * Sets the low-pass filter resonance for one board on every seek bar change and queues a full
 * snapshot of that board's settings as an update event on the main session. The snapshot is read
 * back from the sequencer after the new value is set, so lpq holds it. The board is marked in
 * Session.dirty_mixer only while BoardActivity.DIRTY_LOCK is 1.
 */
package unnamed;

import android.widget.SeekBar;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class ResonanceSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BoardTypeClickListener owner;
    /**
     * Board index used for board_config and for every sequencer getter and setter below.
     */
    private final int boardIndex;

    ResonanceSeekListener(BoardTypeClickListener boardtypeclicklistener,
                          int i) {
        owner = boardtypeclicklistener;
        boardIndex = i;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Linear mapping, unlike the squared cutoff slider: progress 50 gives 0.5, and progress
        // 100 gives 1.0.
        double interpolatedValue = (double) i / 100D;
        System.out.println("SETTING RES: " + (float) interpolatedValue);
        owner.button.activity.sequencer.setLPFilterRes(boardIndex, (float) interpolatedValue);
        updateEvent event = new updateEvent();
        // Event type 20 matches the cutoff slider's, so both sliders send the same full-board
        // record.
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
        if (BoardActivity.DIRTY_LOCK == 1) {
            Session.dirty_mixer[boardIndex] = 1;
        }
    }
}
