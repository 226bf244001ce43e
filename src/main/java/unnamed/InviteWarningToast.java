/*
 * Shows a long toast telling a user who is not the session owner that they cannot send
 * invitations; InviteClickListener runs it on the UI thread.
 */
package unnamed;

import android.widget.Toast;

import org.torbemex.groovecloud.verticalpager.LobbyFragment;

/**
 * The listener passed in is not kept.
 */
final class InviteWarningToast implements Runnable {
	InviteWarningToast(InviteClickListener paramInviteClickListener) {
	}

	@Override
    public final void run(){
		Toast.makeText(LobbyFragment.boardActivity, "WARNING! Only the Session owner can send invitations!", Toast.LENGTH_LONG).show();
	}
}
