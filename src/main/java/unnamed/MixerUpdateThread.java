/*
 * Background loop that refreshes the mixer board display about twenty times a second, but only
 * while the mixer pager is visible and the fragment reports it is running.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.verticalpager.MixerFragment;

public final class MixerUpdateThread implements Runnable {
    final MixerFragment mixerFragment;
    int tick;

    public MixerUpdateThread(MixerFragment mixerFragment) {
        this.mixerFragment = mixerFragment;
        this.tick = 0;
    }

    @Override
    public final void run() {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // The activity is read once before the loop, so the fragment must be attached when the
        // thread starts; getActivity() returns null otherwise.
        BoardActivity activity = (BoardActivity) this.mixerFragment.getActivity();
        while (MixerFragment.isRunning(mixerFragment)) {
            // While the mixer pager is hidden the loop keeps sleeping but skips the update.
            if (activity.verticalPager_mixer.getVisibility() == View.VISIBLE) {
                activity.mixerAdapter.updateBoard(0);
            }
            try {
                // A 50 ms pause gives about 20 passes a second.
                Thread.sleep(50L);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }
}
