/*
 * OK handler for the pattern length dialog. It does nothing, so tapping OK only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class EmptyDialogOkListener implements DialogInterface.OnClickListener {
	final LengthDialogListener outer;

	EmptyDialogOkListener(LengthDialogListener outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)   {
		}
}
