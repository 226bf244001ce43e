package unnamed;

import org.torbemex.groovecloud.sequencer.Board;
import org.torbemex.groovecloud.sequencer.SampleConfig;
import org.torbemex.groovecloud.verticalpager.TestFragment;

/**
 * Relabels the left column of the pattern grid for the current board. A drum board (type 0)
 * shows each row's sample name; an instrument board shows each row's note, from the board's
 * octave, root note and scale mode, the top row being the highest degree.
 */
public final class SelectorLayoutRunnable implements Runnable {
    final TestFragment fragment;

    public SelectorLayoutRunnable(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Nothing to relabel before onCreateView has built the column.
        if (this.fragment.sampleButtons[0] == null) {
            return;
        }
        Board board = TestFragment.session.board_config[TestFragment.session.currentBoard];
        int row = 0;
        while (row < TestFragment.TOTAL_BOARDS) {
            String label;
            if (board.type == 0) {
                label = sampleLabel(board.sampler[row]);
            } else {
                // Same note as the sequencer plays for this row, e.g. octave 5, root 0 and the
                // top row's degree 12 give index 72, "C6".
                int note = board.octave * 12 + board.root_note + TestFragment.sequencer.scale_modes[board.mode][7 - row];
                label = TestFragment.sequencer.noteScale[note];
            }
            this.fragment.sampleButtons[row].setText(label);
            row++;
        }
    }

    /**
     * The file name without folders and ".wav", upper case. A custom sample's name also loses its
     * "<id>_" prefix and shows its other underscores as spaces, as the sound lists show it.
     */
    private static String sampleLabel(SampleConfig sample) {
        String name = sample.sampleName.substring(sample.sampleName.lastIndexOf('/') + 1);
        if (sample.isCustom) {
            name = name.substring(name.indexOf('_') + 1).replace('_', ' ');
        }
        return name.replace(".wav", "").toUpperCase();
    }
}
