/*
 * Handles taps on a board's note grid. The view id gives a row and a step, and the sequencer cell
 * is enabled with its velocity and note length set, then disabled again if the toggle ends up
 * unchecked. The row picks a scale degree from the board's mode. Pitch-shift boards, of type 1,
 * play every row from one sample with a pitch ratio, while other boards use one sample per row.
 * The final on or off state is stored as a SequencerMatrixElement through the application object,
 * which must be a SoundFuse_SessionClass, just as the context must be a BoardActivity.
 */
package org.torbemex.groovecloud.listeners;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ToggleButton;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.json.SequencerMatrixElement;
import org.torbemex.groovecloud.sequencer.Sequencer;
import org.torbemex.groovecloud.services.SoundFuse_SessionClass;

public class SongModeToggleListener implements View.OnClickListener {
    int columnCount;

    int maxCells = 8;
    Sequencer sequencer;
    Context context;
    public static final int TOTAL_BOARDS = 8;
    public static final int TOTAL_PATTERNS = 8;
    public static final int TOTAL_SAMPLES = 8;
    BoardActivity activity = null;

    int boardIndex;

    public SongModeToggleListener(Sequencer sequencer, Context context, int boardId, int cols,int index) {
        this.sequencer = sequencer;
        this.columnCount = cols;
        this.context = context;
        this.boardIndex = index;
        this.activity = (BoardActivity) context;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Derive row and step from view id.
        int row = viewId /(columnCount);
        // Ids are laid out row by row: with 8 columns, id 19 gives row 2 and step 3.
        int step = viewId % (columnCount);

        // The id is built by joining text: board 1, row 2, step 3 gives 123.
        String patternCellId = Integer.toString(boardIndex) + Integer.toString(row)
                + Integer.toString(step);
        int patternId = Integer.parseInt(patternCellId);
        if (!(v instanceof ToggleButton)) {
            Log.e("SampleToggleListener", "Invalid View type: " + v.getClass());
            return;
        }

        SoundFuse_SessionClass sessionData;
        sessionData = (SoundFuse_SessionClass) this.context.getApplicationContext();

        SequencerMatrixElement patternCell = new SequencerMatrixElement();


        // The cell is enabled unconditionally first. The checked test further down reverses this
        // when the toggle is off.
        sequencer.enableCell(row, step);

        patternCell.Value = 1;
        // per-trigger parameters, one value each
        double velocity[] = new double[1];
        int sq_pos[] = new int[1];
        int start_pos[] = new int[1];
        int note_len[] = new int[1];
        int track_pos[] = new int[1];
        int cell_id[] = new int[1];
        double cutoff[] = new double[1];
        double q_factor[] = new double[1];
        double filt_trigger_mode[] = new double[1];
        double filt_trigger_adsr[] = new double[1];
        double cutoff_env1[] = new double[1];
        double mod_env1[] = new double[1];
        double pitch_ratio[] = new double[1];

        velocity[0] = 0.8;

        sequencer.matrix.data[row][step].note.vel = velocity[0];

        sq_pos[0] = 1;
        // The start position scales with the step: step 3 gives 16536.
        start_pos[0] = step * 5512;
        note_len[0] = 22000;
        sequencer.matrix.data[row][step].note.note_length = note_len[0];
        // Octaves count 12 semitones each, so octave 2 adds 24.
        int oct = 12 * this.activity.mainSession.board_config[boardIndex].octave;


        // Rows run down the scale: row 0 reads index 7 of the mode table and row 7 reads index 0.
        // Each mode therefore needs at least eight entries, and a row above 7 gives a negative
        // index.
        int mode_note = sequencer.scale_modes[this.activity.mainSession.board_config[boardIndex].mode][(7 -row)];
        int note = this.activity.mainSession.board_config[boardIndex].root_note + mode_note;


        if(this.activity.mainSession.board_config[boardIndex].type==1){// pitch shift synth
            int trig_note_pos = this.activity.mainSession.board_config[boardIndex].base_note;
            int sample_pos = 0;
            int curr_note = note + oct;

            int base_note = trig_note_pos +  oct;
            // The octave term cancels, so steps equals note minus base_note. The ratio is
            // then 2^(steps/12): +12 doubles it and -12 halves it.
            int steps =    curr_note - base_note;

            double steps_dbl =  ((double)steps);

            // Every row of a pitch-shift board uses the board's first slot, so board 2 uses slot
            // 16 whatever the row.
            sample_pos = (boardIndex*8);
            track_pos[0] = sample_pos;
            pitch_ratio[0] = Math.pow(2, (steps_dbl/12));
        }
        else{
            // Other boards use one slot per row, so board 2, row 3 gives slot 19.
            int sample_pos = boardIndex*8 + row;
            track_pos[0]=sample_pos;
            pitch_ratio[0] = 1.0;
        }

        cell_id[0] = patternId;
        cutoff[0] = 0.1;
        q_factor[0] = 1.0;
        filt_trigger_mode[0] = 1.0;
        filt_trigger_adsr[0] = 0.1;
        cutoff_env1[0] = 0.1;
        mod_env1[0] = 0.03;

        // The cell follows the toggle: switched off, it ends disabled and the element is stored
        // with Value 0.
        if (!((ToggleButton) v).isChecked()) {
            sequencer.disableCell(row, step);
            patternCell.Value = 0;
        }

        patternCell.Beat = step;

        patternCell.Track = row;

        patternCell.id = -1;

        // The element is stored whether the cell was switched on or off, with Value telling which.
        sessionData.BoardUserSequences_AddSequenceElement(patternCell);
    }



}
