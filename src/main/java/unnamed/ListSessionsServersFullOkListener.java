/*
 * Ok button handler for the servers-full dialog shown by ServersFullRunnable; it only cancels that
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ListSessionsServersFullOkListener implements DialogInterface.OnClickListener {
	final ServersFullRunnable parent;

	ListSessionsServersFullOkListener(ServersFullRunnable serversFullRunnable) {
		this.parent = serversFullRunnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
