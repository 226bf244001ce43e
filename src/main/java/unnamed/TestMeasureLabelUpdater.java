/*
 * Numbers the test fragment's index labels 2 to 17 from the step measure of the current pattern,
 * leaving labels 0 and 1 as they are.
 */
package unnamed;

import org.torbemex.groovecloud.sequencer.Session;
import org.torbemex.groovecloud.verticalpager.TestFragment;

public final class TestMeasureLabelUpdater implements Runnable {
    final TestFragment fragment;

    public TestMeasureLabelUpdater(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        int i = 0;
        while (i < 18){
            // With a measure of 4, labels 2..17 read 5..20.
            String bar_num = Integer.toString(TestFragment.session.currentStepMeasure[Session.currentPattern] + i - 1);
            if (i != 0 && i != 1) {
                this.fragment.indexLabels[i].setText(bar_num);
            }
            i++;
        }
    }
}
