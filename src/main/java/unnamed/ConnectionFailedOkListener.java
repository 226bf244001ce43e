/*
 * Ok handler for the connection-failed dialog; it finishes the activity, reached through the
 * stored dialog object rather than the DialogInterface parameter.
 */
package unnamed;

import android.content.DialogInterface;

final class ConnectionFailedOkListener implements DialogInterface.OnClickListener {
    final ConnectionFailedDialog dialog;

	ConnectionFailedOkListener(ConnectionFailedDialog connectionFailedDialog) {
		this.dialog = connectionFailedDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.dialog.activity.finish();
	}
}
