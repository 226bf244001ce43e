/*
 * Finishes the login activity when the Ok button of the no-account dialog is pressed, reaching the
 * activity through the dialog's runnable.
 */
package unnamed;

import android.content.DialogInterface;

final class NoGoogleAccountDialogListener implements DialogInterface.OnClickListener {
   final NoGoogleAccountDialogRunnable parent;

    NoGoogleAccountDialogListener(NoGoogleAccountDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();
    }
}
