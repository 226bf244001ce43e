/*
 * Numbers the sequencer's header labels 2 to 17 from the current playlist measure and leaves
 * labels 0 and 1 unchanged.
 */
package unnamed;

import org.torbemex.groovecloud.verticalpager.SequencerFragment;

public final class SequencerMeasureLabelUpdater implements Runnable {
    final SequencerFragment fragment;

    public SequencerMeasureLabelUpdater(SequencerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = 0;
        while (i < 18){
            // Label i shows measure + i - 1, so with measure 0 the labels 2..17 read 1..16.
            String bar_num = Integer.toString(SequencerFragment.session.currentPlaylistMeasure + i - 1);
            if (i != 0 && i != 1) {
                this.fragment.headerLabels[i].setText(bar_num);
            }
            i++;
        }
    }
}
