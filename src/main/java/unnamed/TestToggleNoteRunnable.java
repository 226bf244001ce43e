/*
 * Flips one note's on flag in the test fragment's grid. The note is found by the current pattern,
 * the fragment's board index, and the track and step given to the constructor.
 */
package unnamed;

import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.verticalpager.TestFragment;

public final class TestToggleNoteRunnable implements Runnable {
    private final int track;
    private final int step;
    final TestFragment fragment;

    public TestToggleNoteRunnable(TestFragment fragment, int track, int step) {
        this.fragment = fragment;
        this.track = track;
        this.step = step;
    }

    @Override
    public final void run() {
        // Toggle the Note
        if (TestFragment.session.patterns[Session.currentPattern].pattern[TestFragment.boardIndex][this.track][this.step].note_ons == 0) {
            TestFragment.session.patterns[Session.currentPattern].pattern[TestFragment.boardIndex][this.track][this.step].note_ons = 1;
        } else {
            TestFragment.session.patterns[Session.currentPattern].pattern[TestFragment.boardIndex][this.track][this.step].note_ons = 0;
        }
    }
}
