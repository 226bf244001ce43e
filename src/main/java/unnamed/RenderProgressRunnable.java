/*
 * Polls the sequencer every two seconds during a render, posting progress and stage changes to the
 * UI handler. It dismisses the dialog once the upload is done.
 */
package unnamed;

import org.torbemex.groovecloud.verticalpager.LobbyFragment;

final class RenderProgressRunnable implements Runnable {
	final RenderClickListener renderClickListener;

	RenderProgressRunnable(RenderClickListener renderClickListener) {
		this.renderClickListener = renderClickListener;
	}

	@Override
	public final void run() {
		try {
			for (;;) {
				// The escape test fires only when progress passes max + 100; with a max of 63 that
				// means a progress above 163.
				if (this.renderClickListener.lobbyFragment.progressDialog.getProgress() > this.renderClickListener.lobbyFragment.progressDialog.getMax() + 100)
					break;
				Thread.sleep(2000L);
				this.renderClickListener.lobbyFragment.uiHandler.post(new RenderProgressUpdater(this));
				// Both stage posts can be sent in the same pass; UploadingStatus is posted after
				// CompressingStatus, so its message is the one left showing.
				if (LobbyFragment.sequencer.render_done)
					this.renderClickListener.lobbyFragment.uiHandler.post(new CompressingStatus(this));
				if (LobbyFragment.sequencer.ogg_done)
					this.renderClickListener.lobbyFragment.uiHandler.post(new UploadingStatus(this));
				if (LobbyFragment.sequencer.upload_done) {
					// The sequencer's upload_done flag is the normal end of the loop.
					this.renderClickListener.lobbyFragment.progressDialog.dismiss();
					break;
				}
			}
			return;
		} catch (Exception localException) {
		}
	}
}
