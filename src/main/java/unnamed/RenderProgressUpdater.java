/*
 * Runs on the UI thread and copies the sequencer's playlist position into the render progress
 * dialog's bar.
 */
package unnamed;

import org.torbemex.groovecloud.verticalpager.LobbyFragment;

final class RenderProgressUpdater implements Runnable {
    final RenderProgressRunnable renderProgressRunnable;

	RenderProgressUpdater(RenderProgressRunnable renderProgressRunnable) {
		this.renderProgressRunnable = renderProgressRunnable;
	}

	@Override
    public final void run() {
		// Position and max use the same scale: the max was set to the loop length minus one.
		this.renderProgressRunnable.renderClickListener.lobbyFragment.progressDialog.setProgress(LobbyFragment.sequencer.getPlaylistPosition());
	}
}
