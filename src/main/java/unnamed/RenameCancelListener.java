/*
 * Handler for the rename dialog's CANCEL button; it does nothing, the dialog closes by itself and
 * no event is queued.
 */
package unnamed;

import android.content.DialogInterface;

final class RenameCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final RenameDialogListener owner;

    RenameCancelListener(RenameDialogListener renamedialoglistener)
    {
        owner = renamedialoglistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
