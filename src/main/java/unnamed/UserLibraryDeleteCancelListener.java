/*
 * Handles NO in the custom-sample delete dialog by doing nothing; the dialog closes by itself, and
 * no file or event is touched.
 */
package unnamed;

import android.content.DialogInterface;

final class UserLibraryDeleteCancelListener implements DialogInterface.OnClickListener {
	final CustomSampleDeleteListener parent;

	UserLibraryDeleteCancelListener(CustomSampleDeleteListener parent) {
		super();
		this.parent = parent;
	}

	@Override public final void onClick(DialogInterface dialog, int which) {
	}
}
