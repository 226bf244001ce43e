/*
 * Handles the button on the quota-exceeded dialog, whose only action is to cancel the dialog it
 * belongs to.
 */
package unnamed;

import android.content.DialogInterface;

final class ListSessionsQuotaOkListener implements DialogInterface.OnClickListener {
	final QuotaExceededRunnable parent;

	ListSessionsQuotaOkListener(QuotaExceededRunnable quotaExceededRunnable) {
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
