/*
 * Dialog button handler that cancels its dialog; cancelling, unlike dismissing, also fires any
 * cancel listener set on that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.BackupListSessionsActivity;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final BackupListSessionsActivity activity;
	public CancelDialogListener(BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
        	 }
}
