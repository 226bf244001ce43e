/*
 * Background loop that passes a beat counter to the sequencer fragment's listener about every 200
 * ms while the fragment runs, cycling through steps 0 to 15.
 */
package unnamed;

import org.torbemex.groovecloud.verticalpager.SequencerFragment;

public final class BpmTickerRunnable implements Runnable {
    int beat;
    final SequencerFragment fragment;

    public BpmTickerRunnable(SequencerFragment fragment) {
        this.fragment = fragment;
        this.beat = 0;
    }

    @Override
    public final void run() {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // This is checked once per pass, so stopping the fragment ends the loop after the current
        // sleep.
        while (SequencerFragment.isRunning(this.fragment)) {
            if (SequencerFragment.getBpmListener(this.fragment) != null) {
                SequencerFragment.getBpmListener(this.fragment).onBPM(this.beat);
            }
            final long t = System.currentTimeMillis();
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
