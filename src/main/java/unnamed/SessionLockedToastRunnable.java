/*
 * Runnable that shows a long toast warning that the session owner has locked the session, using
 * the sync task activity's application context.
 */
package unnamed;

import android.widget.Toast;

final class SessionLockedToastRunnable implements Runnable {
	
	final SessionSyncTask owner;
	
	SessionLockedToastRunnable(SessionSyncTask syncTask)
	{
		super();
		this.owner = syncTask;
	}
	
	public final void run()
	{
        Toast.makeText(owner.activity.getApplicationContext(), "WARNING! The owner has LOCKED this SESSION!", Toast.LENGTH_LONG).show();
		
	}

}
