package unnamed;

import android.content.DialogInterface;

final class QuotaDialogOkListener2 implements DialogInterface.OnClickListener {
	final QuotaExceededRunnable parent;

	QuotaDialogOkListener2(QuotaExceededRunnable quotaExceededRunnable) {
		this.parent = quotaExceededRunnable;
	}

	/**
	 * Closing the quota notice also resets the activity's spinner, where it has one, to its first
	 * entry.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (parent.activity.spinner != null)
			parent.activity.spinner.setSelection(0);
	}
}
