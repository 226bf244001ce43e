package unnamed;

import org.torbemex.groovecloud.sequencer.Pattern;
import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.verticalpager.TestFragment;

/**
 * Redraws the 8×16 pattern grid for the current board and pattern, starting at the pattern's
 * current step page. Only the checked state changes; the step shading set when the grid was built
 * stays.
 */
public final class BoardCellRunnable implements Runnable {
    final TestFragment fragment;

    public BoardCellRunnable(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Nothing to redraw before onCreateView has built the grid.
        if (this.fragment.cellButtons[0][0] == null) {
            return;
        }
        Pattern pattern = TestFragment.session.getPattern(Session.currentPattern);
        int offset = TestFragment.session.currentStepMeasure[Session.currentPattern];
        int row = 0;
        while (row < TestFragment.TOTAL_BOARDS) {
            int step = 0;
            while (step < TestFragment.TOTAL_BEATS) {
                // Steps past the end of a shorter pattern show empty.
                boolean on = offset + step < pattern.length
                        && pattern.pattern[TestFragment.session.currentBoard][row][offset + step].note_ons != 0;
                this.fragment.cellButtons[row][step].setChecked(on);
                step++;
            }
            row++;
        }
    }
}
