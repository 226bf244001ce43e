/*
 * Shows a dialog saying the connection failed. Its single Ok button finishes the
 * ListSessionsActivity it was created for. Android dialogs must be built on the UI thread, and as
 * a Runnable this class can be posted there.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class ConnectionErrorDialog implements Runnable {
	final ListSessionsActivity activity;

	public ConnectionErrorDialog(ListSessionsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Wrapping the activity in a ContextThemeWrapper styles the dialog with R.style.graybutton
		// instead of the activity's own theme.
		AlertDialog.Builder Builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this.activity,R.style.graybutton));
		LinearLayout layout = new LinearLayout(this.activity);
		TextView errorText = new TextView(this.activity.getBaseContext());

		layout.setOrientation(LinearLayout.VERTICAL);

		errorText.setText("Could not connect to GrooveCloud. Quitting.");

		layout.addView(errorText);

		Builder.setView(layout);
		Builder.setPositiveButton("Ok", new ConnectionErrorOkListener(this));
		Builder.show();
	}
}
