package unnamed;

import android.content.DialogInterface;

final class QuotaDialogOkListener implements DialogInterface.OnClickListener {
	
	final QuotaExceededDialog dialog;
	QuotaDialogOkListener(QuotaExceededDialog quotaExceededDialog) {
		dialog = quotaExceededDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// The parameter shadows the field. This cancels the shown dialog.
		dialog.cancel();
		
	       	 }
	}
