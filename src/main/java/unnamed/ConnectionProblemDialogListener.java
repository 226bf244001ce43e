/*
 * Closes the login activity when the Ok button of the connection problem dialog is pressed. It
 * reaches the activity through the runnable that built the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ConnectionProblemDialogListener implements DialogInterface.OnClickListener {
   final ConnectionProblemDialogRunnable parent;

    ConnectionProblemDialogListener(ConnectionProblemDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();
    }
}
