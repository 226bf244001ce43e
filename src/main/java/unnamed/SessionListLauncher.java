/*
 * Opens SplashSscreen with the chosen session id and the user's stored credentials. When run, it
 * copies the activity's user, password, email, magic and user id into intent extras under LIST_
 * keys, then starts the screen from that activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import org.torbemex.groovecloud.BackupListSessionsActivity;
import org.torbemex.groovecloud.activities.SplashSscreen;

public final class SessionListLauncher implements Runnable {
    final BackupListSessionsActivity activity;
    private final int sessionId;

    public SessionListLauncher(BackupListSessionsActivity activityIN, int sessionIdIN) {
        this.activity = activityIN;
        this.sessionId = sessionIdIN;
    }

    public final void run() {
        Context context = activity.context;
        String user = activity.user;
        String password = activity.password;
        String email = activity.email;
        String magic = activity.magic;
        int session = this.sessionId;
        Intent intent = new Intent(activity.context, SplashSscreen.class);
        // setFlags replaces all existing flags, so CLEAR_TASK is the only flag set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("LIST_SESSION_MESSAGE", session);
        intent.putExtra("LIST_NAME_MESSAGE", user);
        intent.putExtra("LIST_PASSWORD_MESSAGE", password);
        intent.putExtra("LIST_EMAIL_MESSAGE", email);
        intent.putExtra("LIST_MAGIC_MESSAGE", magic);
        intent.putExtra("LIST_USER_ID_MESSAGE", activity.myUserId);
        // Reads the extra back, printing -1 if myUserId was not stored as an int.
        System.out.println("LIST PASSING USER ID " + intent.getIntExtra("LIST_USER_ID_MESSAGE", -1));
        activity.startActivity(intent);
    }
}
