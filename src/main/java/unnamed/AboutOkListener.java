/*
 * Click handler for the about dialog's Ok button; onClick does nothing, so pressing it only closes
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class AboutOkListener implements DialogInterface.OnClickListener {
	
	final AboutDialog aboutDialog;

	AboutOkListener(AboutDialog aboutDialog) {
		this.aboutDialog = aboutDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
