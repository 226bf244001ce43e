/*
 * Dialog button handler that does nothing on click, so pressing it just closes the dialog; the
 * stored PatternToggleListener is not used.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.listeners.PatternToggleListener;

public final class PatternToggleCancelListener implements android.content.DialogInterface.OnClickListener {
    final PatternToggleListener listener;

    public PatternToggleCancelListener(PatternToggleListener pt) {
        listener = pt;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
