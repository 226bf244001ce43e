/*
 * Click handler for the help dialog's Ok button. Its body is empty, so only the dialog's default
 * dismissal happens.
 */
package unnamed;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final HelpMenuDialog menu;

	NoOpDialogClickListener(HelpMenuDialog menu) {
		this.menu = menu;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
