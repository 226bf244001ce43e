/*
 * Dialog button handler that finishes the activity of the sync task owning the connection-error
 * thread, whichever button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	
	final ConnectionErrorThread thread;
	
	FinishOnClickListener(ConnectionErrorThread connectionErrorThread)
	{
		this.thread = connectionErrorThread;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		
		thread.owner.activity.finish();
		
	}

}
