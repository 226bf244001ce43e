/*
 * Shows a long toast telling a user who is not the session owner that they cannot lock or unlock
 * the session.
 */
package unnamed;

import android.widget.Toast;

import org.torbemex.groovecloud.verticalpager.LobbyFragment;

/**
 * The listener passed in is not kept.
 */
final class LockWarningToast implements Runnable {
	LockWarningToast(LockButtonListener paramLockButtonListener) {
	}

	@Override
    public final void run() {
		Toast.makeText(LobbyFragment.boardActivity, "WARNING! Only the Session owner can lock / unlock!", Toast.LENGTH_LONG).show();
	}
}
