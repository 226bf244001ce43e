package unnamed;

import android.content.DialogInterface;

final class QuotaDialogOkListener2 implements DialogInterface.OnClickListener {
	final QuotaExceededRunnable parent;

	QuotaDialogOkListener2(QuotaExceededRunnable quotaExceededRunnable) {
		this.parent = quotaExceededRunnable;
	}

	/**
	 * Closes the quota notice.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
