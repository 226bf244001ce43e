/*
 * Runs the same beat loop as the sequencer's ticker, but for the test fragment and at normal
 * thread priority. About every 200 ms it passes a step from 0 to 15 to the listener while the
 * fragment runs.
 */
package unnamed;

import org.torbemex.groovecloud.verticalpager.TestFragment;

public final class TestBpmTickerRunnable implements Runnable {
    int beat;
    final TestFragment fragment;

    public TestBpmTickerRunnable(TestFragment fragment) {
        this.fragment = fragment;
        this.beat = 0;
    }

    @Override
    public final void run() {
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        while (TestFragment.isRunning(this.fragment)) {
            if (TestFragment.getBpmListener(this.fragment) != null) {
                TestFragment.getBpmListener(this.fragment).onBPM(this.beat);
            }
            this.beat++;
            this.beat %= 16;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
