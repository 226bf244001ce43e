/*
 * Starts an offline render of the loop when playback is stopped, showing a non-cancellable
 * progress dialog and starting a thread that tracks progress. If playback is running it only asks
 * the user to stop first.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

public final class RenderClickListener implements View.OnClickListener {
	final LobbyFragment lobbyFragment;

	public RenderClickListener(LobbyFragment lobbyFragment) {
		this.lobbyFragment = lobbyFragment;
	}

	@Override
	public final void onClick(View view) {
		// The upload flag is cleared before each attempt, whether or not rendering starts.
		LobbyFragment.uploaded = false;
		if (!LobbyFragment.sequencer.playing) {
			this.lobbyFragment.progressDialog = new ProgressDialog(new ContextThemeWrapper(LobbyFragment.boardActivity, R.style.AlertDialogCustom));
			this.lobbyFragment.progressDialog.setMessage("Rendering");
			this.lobbyFragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.lobbyFragment.progressDialog.setProgress(0);
			this.lobbyFragment.progressDialog.setCancelable(false);
			// The dialog's range follows the playlist position; a loop length of 64 gives a max of
			// 63.
			this.lobbyFragment.progressDialog.setMax(LobbyFragment.sequencer.getLoopLength() - 1);
			this.lobbyFragment.progressDialog.show();
			// The poller is started before stop and render are called, so it is already waiting
			// when the sequencer begins to render.
			new Thread(new RenderProgressRunnable(this)).start();
			// Playback is stopped before render is called.
			LobbyFragment.sequencer.stop();
			LobbyFragment.sequencer.render();
		} else 
		Toast.makeText(this.lobbyFragment.getActivity().getApplicationContext(), "Please stop playback first!", Toast.LENGTH_LONG).show();
	}
}
