package unnamed;

import android.content.DialogInterface;

final class QuotaDialogOkListener2 implements DialogInterface.OnClickListener {
	final QuotaExceededRunnable parent;

	QuotaDialogOkListener2(QuotaExceededRunnable quotaExceededRunnable) {
		this.parent = quotaExceededRunnable;
	}

	/**
	 * Closing the quota notice also resets the activity's spinner to its first entry.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		parent.activity.spinner.setSelection(0);
	}
}
