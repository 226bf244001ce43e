/*
 * Handles the Ok button of the connection-error dialog by finishing the activity that dialog was
 * built for.
 */
package unnamed;

import android.content.DialogInterface;

final class ConnectionErrorOkListener implements DialogInterface.OnClickListener {
	final ConnectionErrorDialog dialog;

	ConnectionErrorOkListener(ConnectionErrorDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dialogInterface,
			int which) {
		this.dialog.activity.finish();
	}
}
