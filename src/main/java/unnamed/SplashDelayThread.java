/*
 * Waits about three seconds on a background thread, then closes the splash screen and opens
 * BoardActivity. The session type and login values passed in are attached as extras under keys
 * with a LIST_ prefix. BoardActivity has to read these same key names.
 */
package unnamed;

import android.content.Intent;

import org.torbemex.groovecloud.activities.BoardActivity;
import org.torbemex.groovecloud.activities.SplashSscreen;

public final class SplashDelayThread extends Thread {
    private final int sessionType;
    private final String userName;
    private final String password;
    private final String email;
    private final String magic;
    private final int userId;
    /**
     * splash is finished and used to start the next activity, while context is used only to
     * resolve the BoardActivity class.
     */
    final SplashSscreen splash;
    private final SplashSscreen context;

    public SplashDelayThread(SplashSscreen splash, int sessionType, String userName,
                      String password, String email, String magic,
                      int userId, SplashSscreen context) {
        this.splash = splash;
        this.sessionType = sessionType;
        this.userName = userName;
        this.password = password;
        this.email = email;
        this.magic = magic;
        this.userId = userId;
        this.context = context;
    }

    public final void run() {
        try {
            // wait may only be called while holding this object's monitor, so it sits inside
            // synchronized(this). Unless notified or interrupted first, it returns after 3000 ms.
            synchronized (this) {
                this.wait(3000);
            }
        } catch (InterruptedException e) {
        }
        // An interrupt ends the wait early, is swallowed, and falls through to this same launch.
        this.splash.finish();
        Intent intent = new Intent();
        intent.putExtra("LIST_SESSION_MESSAGE", this.sessionType);
        intent.putExtra("LIST_NAME_MESSAGE", this.userName);
        intent.putExtra("LIST_PASSWORD_MESSAGE", this.password);
        intent.putExtra("LIST_EMAIL_MESSAGE", this.email);
        intent.putExtra("LIST_MAGIC_MESSAGE", this.magic);
        intent.putExtra("LIST_USER_ID_MESSAGE", this.userId);
        // The BoardActivity class is resolved against context, which is a separate parameter from
        // splash.
        intent.setClass(this.context, BoardActivity.class);
        this.splash.startActivity(intent);
    }
}
