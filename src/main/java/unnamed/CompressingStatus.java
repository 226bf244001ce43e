/*
 * Runs on the UI thread when the render progress loop sees the sequencer's render_done flag,
 * relabelling the lobby's shared progress dialog for the compressing stage.
 */
package unnamed;

final class CompressingStatus implements Runnable {
    final RenderProgressRunnable renderProgressRunnable;

	CompressingStatus(RenderProgressRunnable paramRenderProgressRunnable) {
		this.renderProgressRunnable = paramRenderProgressRunnable;
	}

	@Override
    public final void run() {
		this.renderProgressRunnable.renderClickListener.lobbyFragment.progressDialog.setMessage("Compressing...");
		// Indeterminate mode stops the bar from showing the playlist position that
		// RenderProgressUpdater keeps posting.
		this.renderProgressRunnable.renderClickListener.lobbyFragment.progressDialog.setIndeterminate(true);
	}
}
