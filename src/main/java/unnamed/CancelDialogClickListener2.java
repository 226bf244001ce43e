package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class CancelDialogClickListener2 implements DialogInterface.OnClickListener {
	
	final ListSessionsActivity activity;
	
	public CancelDialogClickListener2(ListSessionsActivity listSessionsActivity) {
		this.activity = listSessionsActivity;
	}

	/**
	 * Cancels the dialog only; the activity and its state stay unchanged.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
