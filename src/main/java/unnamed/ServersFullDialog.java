/*
 * Shows a non-cancelable alert that the servers are full. A back press does nothing; only Ok,
 * handled by ServersFullOkListener, closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import org.torbemex.groovecloud.BackupListSessionsActivity;
import org.torbemex.groovecloud.R;

public final class ServersFullDialog implements Runnable {
	
	final BackupListSessionsActivity activity;

	public ServersFullDialog(BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	@Override
	public final void run() {
		// The builder takes the custom style over activity.context, as the quota dialog does.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper( activity.context, R.style.AlertDialogCustom));
        

        builder.setMessage("GrooveCloud servers are currently FULL! Try again in few minutes please!")
               .setCancelable(false)
               .setPositiveButton("Ok", new ServersFullOkListener(this));
        AlertDialog alert = builder.create();
        alert.show();
	}
}
