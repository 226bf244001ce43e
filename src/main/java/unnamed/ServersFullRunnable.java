/*
 * Shows a non-cancelable alert saying the servers are full, with an Ok button handled by
 * ListSessionsServersFullOkListener, which cancels the dialog. Creating and showing a dialog needs
 * the UI thread, so this runnable has to be posted there, for example through runOnUiThread.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class ServersFullRunnable implements Runnable {
	
	final ListSessionsActivity activity;
	
	public ServersFullRunnable(ListSessionsActivity listSessionsActivity) {
		this.activity = listSessionsActivity;
	}

	@Override
	public final void run() {
		   AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity.context, R.style.AlertDialogCustom));

		    builder.setMessage("GrooveCloud servers are currently FULL! Try again in few minutes please!")
		    .setCancelable(false)
		    .setPositiveButton("Ok", new ListSessionsServersFullOkListener(this));
		    AlertDialog alert = builder.create();
		    alert.show();
	}
}
