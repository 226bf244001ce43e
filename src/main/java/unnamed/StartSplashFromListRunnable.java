/*
 * Opens the splash screen activity for the session chosen in the list. Its index travels as an
 * intent extra together with the list activity's user, password, email, magic value and user id.
 * The values are read from the list activity when run is called, not when this object is
 * constructed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import org.torbemex.groovecloud.activities.ListSessionsActivity;
import org.torbemex.groovecloud.activities.SplashSscreen;

public final class StartSplashFromListRunnable implements Runnable {
	final ListSessionsActivity activity;
	private final int sessionIndex;

	public StartSplashFromListRunnable(ListSessionsActivity activity, int sessionIndex) {
		this.activity = activity;
		this.sessionIndex = sessionIndex;
	}

	@Override
	public final void run() {
		Context context = activity.context;
		String user = activity.user;
		String password = activity.password;
		String email = activity.email;
		String magic = activity.magic;

		Intent intent = new Intent(activity.context, SplashSscreen.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// Start session directly

		intent.putExtra("LIST_SESSION_MESSAGE", sessionIndex);
		// The extra keys all carry a LIST_ prefix, and the splash screen has to read them back
		// under these exact names.
		intent.putExtra("LIST_NAME_MESSAGE", user);
		intent.putExtra("LIST_PASSWORD_MESSAGE", password);
		intent.putExtra("LIST_EMAIL_MESSAGE", email);
		intent.putExtra("LIST_MAGIC_MESSAGE", magic);
        intent.putExtra("LIST_USER_ID_MESSAGE", activity.myUserId);

        // The user id is read back with -1 as the default, so the log shows -1 if the extra is
        // missing.
        System.out.println("LIST PASSING USER ID " + (intent.getIntExtra("LIST_USER_ID_MESSAGE", -1)));

		activity.startActivity(intent);

		return;
	}
}
