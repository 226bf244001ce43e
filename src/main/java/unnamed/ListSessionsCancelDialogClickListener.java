/*
 * Dialog button handler that cancels the dialog it belongs to. This closes the dialog, fires any
 * cancel listener set on it, and leaves the activity running.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class ListSessionsCancelDialogClickListener implements DialogInterface.OnClickListener {
	
	final ListSessionsActivity activity;
	
	public ListSessionsCancelDialogClickListener(ListSessionsActivity listSessionsActivity) {
		this.activity = listSessionsActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
