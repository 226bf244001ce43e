/*
 * Runs on the UI thread when the render progress loop sees the sequencer's ogg_done flag,
 * relabelling the progress dialog for the upload stage.
 */
package unnamed;

final class UploadingStatus implements Runnable {
    final RenderProgressRunnable renderProgressRunnable;

	UploadingStatus(RenderProgressRunnable renderProgressRunnable) {
		this.renderProgressRunnable = renderProgressRunnable;
	}

	@Override
    public final void run() {
		this.renderProgressRunnable.renderClickListener.lobbyFragment.progressDialog.setMessage("Uploading...");
		// Indeterminate mode hides the playlist-position progress that keeps arriving from
		// RenderProgressUpdater.
		this.renderProgressRunnable.renderClickListener.lobbyFragment.progressDialog.setIndeterminate(true);
	}
}
