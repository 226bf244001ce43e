/*
 * Flips one note's on flag for the sequencer fragment. The track and step are fixed when it is
 * built, while the pattern, from the static Session.currentPattern, and the board number are read
 * when it runs.
 */
package unnamed;

import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.verticalpager.SequencerFragment;

public final class ToggleNoteRunnable implements Runnable {
    private final int track;
    private final int step;
    final SequencerFragment fragment;

    public ToggleNoteRunnable(SequencerFragment fragment, int track, int step) {
        this.fragment = fragment;
        this.track = track;
        this.step = step;
    }

    @Override
    public final void run() {
        // Toggle the Note
        if (SequencerFragment.session.patterns[Session.currentPattern].pattern[SequencerFragment.boardNumber][this.track][this.step].note_ons == 0) {
            SequencerFragment.session.patterns[Session.currentPattern].pattern[SequencerFragment.boardNumber][this.track][this.step].note_ons = 1;
            return;
        } else {
            SequencerFragment.session.patterns[Session.currentPattern].pattern[SequencerFragment.boardNumber][this.track][this.step].note_ons = 0;
            return;
        }
    }
}
