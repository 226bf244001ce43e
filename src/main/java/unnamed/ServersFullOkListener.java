/*
 * Ok handler that cancels the dialog passed in; the parameter shadows the field of the same name,
 * so the call goes to the shown dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ServersFullOkListener implements DialogInterface.OnClickListener {
	
final ServersFullDialog dialog;
	ServersFullOkListener(ServersFullDialog serversFullDialog) {
		dialog = serversFullDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
