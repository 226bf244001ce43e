/*
 * Handles taps on playlist cells. The view id gives a track and a beat, the beat is offset by the
 * current playlist measure, and the tap flips that playList entry between 0 and 1. Each flip is
 * mirrored in the sequencer with addPattern or removePattern, the loop length is recomputed from
 * the whole playlist, and an update event is queued on the session. The cell's dirty flag then
 * follows BoardActivity.DIRTY_LOCK and the board is redrawn. The constructor casts the context, so
 * it must be a BoardActivity.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.updateEvent;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.sequencer.Session;

public class SequencerToggleListener implements View.OnClickListener {
    Sequencer sequencer;
    Session session;
    Context context;
    int columnCount;

    int maxSteps = 8;

    int boardId;  // Each instance of this listener will be assigned an identifier

    BoardActivity activity;



    /**
     * The stored boardId is taken from the index argument. columnCount must be nonzero for the id
     * division in onClick.
     */
    public SequencerToggleListener(Sequencer sequencer, Session sessionData, Context context, int boardId, int cols, int index) {
        this.sequencer = sequencer;
        this.columnCount = cols;
        this.context = context;
        this.boardId = index;
        this.session = sessionData;
        this.activity = (BoardActivity) context;
    }

    // derive the loop length from the last measure holding a pattern and that pattern's length
    public int computeLoop() {
        int track_pos_max = 0;
        int toggle_step = 0;
        for (int t = 0; t < this.session.songLength; t++) { // for each measure
            int track_max_t = 0;
            int collision_found=0;
            for (int track = 0; track < this.session.boards; track++) {
                // pick the track with longest length within
                // the single measure
                if (this.session.playList[track][t] == 1) {
                    // The first occupied track is taken unconditionally. After that, only a
                    // strictly longer pattern replaces it.
                    if (collision_found == 0 || (this.session.patterns[track].length) > (this.session.patterns[track_max_t].length)) {
                        track_max_t = track;
                        collision_found=1;
                    }
                    else
                        collision_found=1;
                }
            }
            if(collision_found==1){ // set global values if found
                track_pos_max = track_max_t;
                toggle_step = t;
            }
        }
        int loopLength = (this.session.patterns[track_pos_max].length/16) + toggle_step;

        return loopLength;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Derive track and beat from view id.
        int track_id = viewId /(columnCount);
        int beat = viewId % (columnCount);
        int beat_offset = this.session.currentPlaylistMeasure;
        int step_count = 0;
        // beat plus the offset must stay within the playList row, or the access throws.
        if ((this.session.playList[track_id][beat+beat_offset]) == 0) {
            // Act as an On toggle. It was turned off, now it's turned on
            this.session.playList[track_id][beat+beat_offset] = 1;
            this.sequencer.addPattern(track_id, beat + beat_offset);

            step_count = this.session.patterns[track_id].length;

            // The loop is recomputed after the playList change, so the new cell counts.
            int loopLength = computeLoop();
            this.sequencer.setLoopLength(loopLength);

            updateEvent event = new updateEvent();
            // The on and off events differ only in up_type, 0 here and 1 below. value is 1 in
            // both.
            event.up_type = 0;
            event.sessionId = this.session.id;
            event.pattern_id = track_id;
            event.beat_id = beat + beat_offset;
            event.value = 1;
            this.session.updateEventList(event);
        } else { //already On. Toggle off
            this.session.playList[track_id][beat+beat_offset] = 0;
            this.sequencer.removePattern(track_id, beat + beat_offset);
            int loopLength = computeLoop();
            this.sequencer.setLoopLength(loopLength);

            updateEvent event = new updateEvent();
            event.up_type = 1;
            event.sessionId = this.session.id;
            event.pattern_id = track_id;
            event.beat_id = beat+beat_offset;
            event.value = 1;
            this.session.updateEventList(event);

        }

        // The parts are joined as text, so board 2, track 3, beat 10 gives "2310", which parses to
        // 2310.
        String patternCellId = Integer.toString(boardId) + Integer.toString(track_id)
                + Integer.toString(beat);
        int patternId = Integer.parseInt(patternCellId);
        // The type check comes after the playList and sequencer have already changed. A view that
        // is not a ToggleButton still flips the cell but skips the dirty flag and the redraw.
        if (!(v instanceof ToggleButton)) {
            Log.e("SampleToggleListener", "Invalid View type: " + v.getClass());
            return;
        }

    // The dirty flag for the absolute cell mirrors the global DIRTY_LOCK, set or cleared on every
    // tap.
    if(BoardActivity.DIRTY_LOCK==1) {
        this.session.dirty_playList[track_id][beat+beat_offset] = 1;
    }
    else {
        this.session.dirty_playList[track_id][beat+beat_offset] = 0;
    }

        this.activity.mainAdapter.updateBoard(0);
    }
}
