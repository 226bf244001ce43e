/*
 * Ok handler for the wrong-password dialog. It does nothing itself, so pressing Ok only closes the
 * dialog and leaves the login screen in place.
 */
package unnamed;

import android.content.DialogInterface;

final class WrongPasswordDialogListener implements DialogInterface.OnClickListener {
   final WrongPasswordDialogRunnable parent;

    WrongPasswordDialogListener(WrongPasswordDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
