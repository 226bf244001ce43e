/*
 * Redraws the sequencer fragment's playlist grid, with one row per pattern and 16 columns starting
 * at the current playlist measure. Each row label gets the pattern number and name. A cell is
 * checked when its playlist entry is 1, and a pattern longer than one column paints the cells
 * after it with an accent background. Cells that are off get their plain background back, unless a
 * tail covered them in this pass.
 */
package unnamed;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.verticalpager.SequencerFragment;

public final class SequencerGridRefresher implements Runnable {
    final SequencerFragment fragment;

    public SequencerGridRefresher(SequencerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Cells covered by the tail of a longer pattern
        boolean[][] con = new boolean[8][16];

        int pat = 0;
        while (pat < 8) {
            try {
                // The label is "0" plus the number, so pattern 3 shows "04" over its name, as built
                // in buildPatternButtons. A null pattern or name leaves the label unchanged.
                this.fragment.patternButtons[pat].setText("0" + String.valueOf(pat + 1) + "\n" + SequencerFragment.session.patterns[pat].name.toUpperCase());
            } catch (NullPointerException e) {
            }
            int note = 0;
            while (note < 16) {
                try {
                    // Columns past the end of playList throw and are skipped, which leaves those
                    // cells as they were.
                    if (SequencerFragment.session.playList[pat][SequencerFragment.session.currentPlaylistMeasure + note] == 1) {
                        // The first four steps of each group of eight use another background
                        if (note % 8 == 0 || note % 8 == 1 || note % 8 == 2 || note % 8 == 3) {
                            this.fragment.toggleButtons[pat][note].setBackgroundResource(R.layout.toggle_cell);
                        } else {
                            this.fragment.toggleButtons[pat][note].setBackgroundResource(R.drawable.spinner_bkg);
                        }
                        this.fragment.toggleButtons[pat][note].setChecked(true);

                        // The tail width is the pattern length divided by 16, so a length of 48
                        // gives 3 and the next 2 cells get the accent. Lengths under 32 give no
                        // tail, and a tail stops at column 15.
                        int width = SequencerFragment.session.patterns[pat].length / 16;
                        int p = 1;
                        while (width > 1 && note + p < 16) {
                            this.fragment.toggleButtons[pat][note + p].setBackgroundResource(R.layout.accent_button);
                            width--;
                            con[pat][note + p] = true;
                            p++;
                        }
                    } else {
                        this.fragment.toggleButtons[pat][note].setChecked(false);
                        if (!con[pat][note]) {
                            if (note % 8 == 0 || note % 8 == 1 || note % 8 == 2 || note % 8 == 3) {
                                this.fragment.toggleButtons[pat][note].setBackgroundResource(R.layout.toggle_cell);
                            } else {
                                this.fragment.toggleButtons[pat][note].setBackgroundResource(R.drawable.spinner_bkg);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                note++;
            }
            pat++;
        }
    }
}
