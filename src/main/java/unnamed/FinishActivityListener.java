/*
 * Dialog button handler that finishes the activity, closing the whole screen rather than just the
 * dialog; the dialog and button id are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.BackupListSessionsActivity;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
	
	final BackupListSessionsActivity activity;
	public FinishActivityListener(BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.finish();
        	 }
}
