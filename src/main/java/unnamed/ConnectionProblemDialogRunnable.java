/*
 * Builds and shows an alert dialog saying the server could not be reached and that an update may
 * be needed. Its Ok button runs ConnectionProblemDialogListener, which finishes the login
 * activity, so dismissing the dialog leaves the login screen.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.DoLogin_Activity;

/** Runnable to call for showing a connection problem alert dialog. */

public final class ConnectionProblemDialogRunnable implements Runnable {

   final DoLogin_Activity activity;

    public ConnectionProblemDialogRunnable(DoLogin_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Wrapping the activity in a ContextThemeWrapper applies the custom alert style to the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(  new ContextThemeWrapper( activity, R.style.AlertDialogCustom ));
        LinearLayout mainLayout = new LinearLayout(activity);

        final TextView textView = new TextView(activity.getBaseContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        textView.setText("Could not connect to GrooveCloud. If the problem persists, you might need to update.");

        // The text color is set to black explicitly rather than taken from the theme.
        textView.setTextColor(Color.BLACK);

        mainLayout.addView(textView);
        builder.setView(mainLayout);



        builder.setPositiveButton("Ok",
                new ConnectionProblemDialogListener(this));


        // A dialog shown for an activity that is already finishing has no window to attach to, so
        // showing it is skipped in that case.
        if  (!activity.isFinishing()){
            builder.show();
        }

    }
}
