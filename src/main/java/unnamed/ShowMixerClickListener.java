/*
 * Posts a ShowMixerRunnable for the clicked view to the UI thread. The runnable is wrapped in a
 * Thread, but runOnUiThread only calls its run method, so no new thread is started.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.BoardActivity;

/** Listener for the mixer button. Shows the mixer pager. */

public final class ShowMixerClickListener implements View.OnClickListener {

    final BoardActivity activity;
    public ShowMixerClickListener(BoardActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View view) {
		activity.runOnUiThread(
				new Thread(
						new ShowMixerRunnable(this, view)
						)
				);
		
	}

}
