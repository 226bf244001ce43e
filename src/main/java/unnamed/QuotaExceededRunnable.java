/*
 * Shows a non-cancelable alert saying the user's session quota is used up, with one Ok button
 * handled by ListSessionsQuotaOkListener. Creating and showing a dialog needs the UI thread, so
 * this runnable has to be posted there, for example through runOnUiThread.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class QuotaExceededRunnable implements Runnable {
	
	final ListSessionsActivity activity;
	
	public QuotaExceededRunnable(ListSessionsActivity listSessionsActivity) {
		this.activity = listSessionsActivity;
	}

	@Override
	public final void run() {
	   AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity.context, R.style.AlertDialogCustom));
	    builder.setMessage("You have exceeded your session quota. Please contact support@studio.example to get more space!")
	    .setCancelable(false)
	    .setPositiveButton("Ok", new ListSessionsQuotaOkListener(this));
	    AlertDialog alert = builder.create();
	    alert.show();
	}
}
