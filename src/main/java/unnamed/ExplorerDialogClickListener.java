/*
 * Listener tied to an AndroidExplorer. Pressing any button of the dialog it is attached to runs no
 * code of its own.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.AndroidExplorer;

public final class ExplorerDialogClickListener implements DialogInterface.OnClickListener {
    final AndroidExplorer explorer;

    public ExplorerDialogClickListener(AndroidExplorer explorerIN) {
        this.explorer = explorerIN;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
