/*
 * Dialog button handler that does nothing on click, leaving the dialog to close as usual; the
 * stored NextToggleListener is not used.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.listeners.NextToggleListener;

public final class NextToggleDialogNoOpListener implements DialogInterface.OnClickListener {
    final NextToggleListener listener;

    public NextToggleDialogNoOpListener(NextToggleListener nexttogglelistener) {
        listener = nexttogglelistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
