/*
 * Builds and shows an alert dialog saying the submitted password is incorrect. Unlike the other
 * two dialogs, its Ok button leaves the login activity open so the password can be entered again.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.DoLogin_Activity;

/** Runnable to call for showing a password problem dialog. */

public final class WrongPasswordDialogRunnable implements Runnable {

   final DoLogin_Activity activity;

    public WrongPasswordDialogRunnable(DoLogin_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Wrapping the activity in a ContextThemeWrapper applies the custom alert style.
        AlertDialog.Builder builder = new AlertDialog.Builder(  new ContextThemeWrapper( activity, R.style.AlertDialogCustom ));
        LinearLayout mainLayout = new LinearLayout(activity);

        final TextView textView = new TextView(activity.getBaseContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        textView.setText("The password you submitted is incorrect. Please try again.");

        // The text color is set to black explicitly rather than taken from the theme.
        textView.setTextColor(Color.BLACK);

        mainLayout.addView(textView);
        builder.setView(mainLayout);

        builder.setPositiveButton("Ok",
                new WrongPasswordDialogListener(this));



        // show creates and displays the dialog in one call.
        builder.show();

    }
}
