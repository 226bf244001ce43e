/*
 * Shows a non-cancelable alert that the session quota is used up. A back press does nothing; only
 * its Ok button, handled by QuotaDialogOkListener, closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import org.torbemex.groovecloud.BackupListSessionsActivity;
import org.torbemex.groovecloud.R;

public final class QuotaExceededDialog implements Runnable {
	
	final BackupListSessionsActivity activity;

	public QuotaExceededDialog(BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	@Override
	public final void run() {
		// This dialog is themed over the activity's context field, not the activity itself as in
		// the about dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper( activity.context, R.style.AlertDialogCustom));
        

        builder.setMessage("You have exceeded your session quota. Please contact support@mail.example to get more space!")
               .setCancelable(false)
               .setPositiveButton("Ok", new QuotaDialogOkListener(this));
        AlertDialog alert = builder.create();
        alert.show();
	}
}
