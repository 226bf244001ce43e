/*
 * Builds and shows an alert dialog saying that no account was found on the device and one must be
 * added. Pressing Ok runs NoGoogleAccountDialogListener, which finishes the login activity, so the
 * app cannot go on past this dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.DoLogin_Activity;

/** Runnable to call for showing a no Google Account problem dialog. */

public final class NoGoogleAccountDialogRunnable implements Runnable {

   final DoLogin_Activity activity;

    public NoGoogleAccountDialogRunnable(DoLogin_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The ContextThemeWrapper applies the custom alert style; the layout and text view use the
        // plain activity and base contexts.
        AlertDialog.Builder builder = new AlertDialog.Builder(  new ContextThemeWrapper( activity, R.style.AlertDialogCustom ));
        LinearLayout mainLayout = new LinearLayout(activity);

        final TextView textView = new TextView(activity.getBaseContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        textView.setText("GrooveCloud did not found any Google Account associated with this device, which is required to run the app. Please add at least one Google Account to your device!");

        // Black text is set explicitly instead of coming from the theme.
        textView.setTextColor(Color.BLACK);

        mainLayout.addView(textView);
        builder.setView(mainLayout);



        builder.setPositiveButton("Ok",
                new NoGoogleAccountDialogListener(this));



        builder.show();

    }
}
