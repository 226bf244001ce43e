/*
 * Shows a themed alert saying the connection failed. Its Ok button finishes the activity through
 * ConnectionFailedOkListener. run builds views and so must execute on the UI thread.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torbemex.groovecloud.BackupListSessionsActivity;
import org.torbemex.groovecloud.R;

public final class ConnectionFailedDialog implements Runnable {
    final BackupListSessionsActivity activity;


	public ConnectionFailedDialog( BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper( activity, R.style.AlertDialogCustom));
        LinearLayout ll = new LinearLayout( activity);
        TextView tv = new TextView( activity.getBaseContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        tv.setText("Could not connect to GrooveCloud. Quitting.");
        ll.addView(tv);
        builder.setView(ll);
        // setCancelable is not called here, so the builder's default applies and a back press
        // closes the dialog without finishing the activity.
        builder.setPositiveButton("Ok", new ConnectionFailedOkListener(this));
        builder.show();

	}
}
