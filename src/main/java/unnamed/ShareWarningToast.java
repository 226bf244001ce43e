/*
 * Shows a long toast telling a user who is not the session owner that they cannot invite; posted
 * from ShareDialogListener.
 */
package unnamed;

import android.widget.Toast;

import org.torbemex.groovecloud.verticalpager.LobbyFragment;

final class ShareWarningToast implements Runnable {
	ShareWarningToast(ShareDialogListener paramShareDialogListener) {
	}

	@Override
    public final void run() {
		Toast.makeText(LobbyFragment.boardActivity, "WARNING! Only the Session owner can invite!", Toast.LENGTH_LONG).show();
	}
}
