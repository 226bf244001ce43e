/*
 * Dialog button handler that finishes the ListSessionsActivity it was built with, closing that
 * screen when the user confirms the exit.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	
	final ListSessionsActivity activity;
	
	public ExitDialogClickListener(ListSessionsActivity listSessionsActivity) {
		this.activity = listSessionsActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
