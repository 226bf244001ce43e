/*
 * Switches the session's current board to a drum board loaded with the drums/606/606-ClosedHat.wav
 * sample. It updates the board config and the sequencer, queues a sample event and a full board
 * snapshot event, closes both popup levels, refreshes that board in the current pattern and
 * redraws the board adapters. It acts on mainSession.currentBoard throughout.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Session;

final class DrumsClickListener implements View.OnClickListener {
    /**
     * Gives access to the shared button object, which holds the activity and both popups.
     */
    final BoardTypeClickListener owner;

    DrumsClickListener(BoardTypeClickListener boardTypeClickListener) {
        this.owner = boardTypeClickListener;
    }

    @Override
    public final void onClick(View view) {
        // The type is set here, before boardEvent reads it below, so the event carries 0.
        owner.button.activity.mainSession.board_config[owner.button.activity.mainSession.currentBoard].type = 0;
        // Sample slots are numbered eight per board, so board 2 uses slot 16. The sample goes to
        // offset 0 of that block in both the config and the sequencer.
        this.owner.button.activity.mainSession.board_config[this.owner.button.activity.mainSession.currentBoard].setSample(this.owner.button.activity.mainSession.currentBoard * 8, 0, "drums/606/606-ClosedHat.wav");
        this.owner.button.activity.sequencer.setSample(this.owner.button.activity.getApplicationContext(), "drums/606/606-ClosedHat.wav", this.owner.button.activity.mainSession.currentBoard * 8, 0);
        // Marks sampler 0 as not custom and records the sample name in the config to match what
        // the sequencer loaded.
        this.owner.button.activity.mainSession.board_config[this.owner.button.activity.mainSession.currentBoard].sampler[0].isCustom = false;

        this.owner.button.activity.mainSession.board_config[this.owner.button.activity.mainSession.currentBoard].sampler[0].sampleName = "drums/606/606-ClosedHat.wav";
        // The root note is reset to 0, and the board event below picks up that value.
        this.owner.button.activity.mainSession.board_config[this.owner.button.activity.mainSession.currentBoard].root_note = 0;
        // First event: up_type 22, carrying the sample name at offset 0 for this board; it is
        // queued at once.
        updateEvent sampleEvent = new updateEvent();
        sampleEvent.up_type = 22;
        sampleEvent.sessionId = this.owner.button.activity.mainSession.id;
        sampleEvent.sample_offset = 0;
        sampleEvent.board_id = this.owner.button.activity.mainSession.currentBoard;
        sampleEvent.name = "drums/606/606-ClosedHat.wav";
        this.owner.button.activity.mainSession.updateEventList(sampleEvent);
        // Second event: a snapshot of every board parameter. Its values are read now, before the
        // pattern refresh, but it is queued only after that refresh.
        updateEvent boardEvent = new updateEvent();
        boardEvent.up_type = 20;
        boardEvent.sessionId = this.owner.button.activity.mainSession.id;
        boardEvent.board_id = this.owner.button.activity.mainSession.currentBoard;
        boardEvent.type = this.owner.button.activity.mainSession.board_config[this.owner.button.activity.mainSession.currentBoard].type;
        boardEvent.name = this.owner.button.activity.mainSession.board_config[this.owner.button.activity.mainSession.currentBoard].name;
        boardEvent.volume = this.owner.button.activity.sequencer.getVolume(this.owner.button.activity.mainSession.currentBoard);
        boardEvent.pan = this.owner.button.activity.sequencer.getPan(this.owner.button.activity.mainSession.currentBoard);
        boardEvent.reverb_send = this.owner.button.activity.sequencer.getRevSend(this.owner.button.activity.mainSession.currentBoard);
        boardEvent.delay_send = this.owner.button.activity.sequencer.getDelaySend(this.owner.button.activity.mainSession.currentBoard);
        boardEvent.scale_mode = this.owner.button.activity.mainSession.board_config[this.owner.button.activity.mainSession.currentBoard].mode;
        boardEvent.root_note = this.owner.button.activity.mainSession.board_config[this.owner.button.activity.mainSession.currentBoard].root_note;
        boardEvent.lpf = this.owner.button.activity.sequencer.getLPFilterFreq(this.owner.button.activity.mainSession.currentBoard);
        boardEvent.lpq = this.owner.button.activity.sequencer.getLPFilterRes(this.owner.button.activity.mainSession.currentBoard);
        boardEvent.hpf = this.owner.button.activity.sequencer.getHPFilterFreq(this.owner.button.activity.mainSession.currentBoard);
        boardEvent.hpq = this.owner.button.activity.sequencer.getHPFilterRes(this.owner.button.activity.mainSession.currentBoard);
        boardEvent.attack = this.owner.button.activity.sequencer.getAttack(this.owner.button.activity.mainSession.currentBoard);
        boardEvent.decay = this.owner.button.activity.sequencer.getDecay(this.owner.button.activity.mainSession.currentBoard);
        boardEvent.sustain = this.owner.button.activity.sequencer.getSustain(this.owner.button.activity.mainSession.currentBoard);
        boardEvent.release = this.owner.button.activity.sequencer.getRelease(this.owner.button.activity.mainSession.currentBoard);

        // Both popup levels are closed and their flags cleared, so the flags match the popups that
        // are now hidden.
        this.owner.button.secondLevelPopup.dismiss();
        this.owner.button.secondLevelShown = false;

        this.owner.button.firstLevelPopup.dismiss();
        this.owner.button.popupShown = false;

        this.owner.button.activity.sequencer.refreshPatternBoard(Session.currentPattern, this.owner.button.activity.mainSession.currentBoard);

        // The board's sampler is marked dirty only while DIRTY_LOCK equals 1.
        if (BoardActivity.DIRTY_LOCK == 1) {
            Session.dirty_sampler[this.owner.button.activity.mainSession.currentBoard] = 1;
        }

        this.owner.button.activity.mainSession.updateEventList(boardEvent);

        // Both adapter refreshes are given index 0.
        this.owner.button.activity.boardsAdapter.updateBoard(0);
        this.owner.button.activity.boardsAdapter.updateSelectorBoard(0);

    }
}
