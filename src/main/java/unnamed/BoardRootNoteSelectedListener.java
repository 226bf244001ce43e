/*
 * Stores the root note picked in a spinner into the current board's configuration. It then queues
 * an update event that copies every board setting: type and name from board_config, and mixer,
 * filter and ADSR values from the sequencer. Every lookup uses session.currentBoard, so the event
 * always describes the board being edited. After queuing, the board's entry in Session.dirty_mixer
 * is set to 1 only when BoardActivity.DIRTY_LOCK is 1.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.listeners.BoardButtonListener;
import org.torbemex.groovecloud.sequencer.Session;

public final class BoardRootNoteSelectedListener
        implements AdapterView.OnItemSelectedListener {
    /**
     * The session supplies the id, the current board and board_config; the sequencer supplies the
     * live sound parameters.
     */
    final BoardButtonListener listener;

    public BoardRootNoteSelectedListener(BoardButtonListener listener) {
        this.listener = listener;
    }

    public final void onItemSelected(AdapterView<?> adapterView,
                                     View view, int position, long id) {
        // The listener must be registered on a Spinner for this cast to succeed. The root note
        // stored is the position index of the chosen item.
        Spinner spinner = (Spinner) adapterView;
        this.listener.session.board_config[this.listener.session.currentBoard].root_note = spinner
                .getSelectedItemPosition();
        updateEvent event = new updateEvent();
        // Same up_type 20 as the mode listener, so a mode change and a root-note change produce
        // identically shaped events.
        event.up_type = 20;
        event.sessionId = this.listener.session.id;
        event.board_id = this.listener.session.currentBoard;
        event.type = this.listener.session.board_config[this.listener.session
                .currentBoard].type;
        event.name = this.listener.session.board_config[this.listener.session
                .currentBoard].name;
        event.volume = this.listener.sequencer
                .getVolume(this.listener.session.currentBoard);
        event.pan = this.listener.sequencer.getPan(this.listener.session
                .currentBoard);

        event.reverb_send = this.listener.sequencer
                .getRevSend(this.listener.session.currentBoard);
        event.delay_send = this.listener.sequencer
                .getDelaySend(this.listener.session.currentBoard);

        event.scale_mode = this.listener.session.board_config[this.listener.session
                .currentBoard].mode;
        // Read back after the assignment above, so the new root note is what gets sent.
        event.root_note = this.listener.session.board_config[this.listener.session
                .currentBoard].root_note;

        event.lpf = this.listener.sequencer.getLPFilterFreq(this.listener.session
                .currentBoard);
        event.lpq = this.listener.sequencer.getLPFilterRes(this.listener.session
                .currentBoard);
        event.hpf = this.listener.sequencer.getHPFilterFreq(this.listener.session
                .currentBoard);
        event.hpq = this.listener.sequencer.getHPFilterRes(this.listener.session
                .currentBoard);

        event.attack = this.listener.sequencer.getAttack(this.listener.session
                .currentBoard);
        event.decay = this.listener.sequencer.getDecay(this.listener.session
                .currentBoard);
        event.sustain = this.listener.sequencer.getSustain(this.listener.session
                .currentBoard);
        event.release = this.listener.sequencer.getRelease(this.listener.session
                .currentBoard);
        // Passes the event to the session's updateEventList; nothing is transmitted here.
        this.listener.session.updateEventList(event);
        if (BoardActivity.DIRTY_LOCK == 1) {
            Session.dirty_mixer[this.listener.session.currentBoard] = 1;
        }
    }

    /**
     * No selection keeps the previous root note.
     */
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
