/*
 * Click handler that passes the click straight to the activity's ShowCreditsAlertDialog, so the
 * credits dialog's content and lifecycle live in the activity.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class ListSessionsCreditsClickListener implements View.OnClickListener {

	final ListSessionsActivity activity;
	
	public ListSessionsCreditsClickListener(ListSessionsActivity listSessionsActivity) {
		activity = listSessionsActivity;
	}

	@Override
	public final void onClick(View v) {
		  activity.ShowCreditsAlertDialog();
	}

}
