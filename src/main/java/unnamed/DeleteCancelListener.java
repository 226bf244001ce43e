package unnamed;

import android.content.DialogInterface;

final class DeleteCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final DeleteConfirmListener owner;

    DeleteCancelListener(DeleteConfirmListener deleteconfirmlistener)
    {
        owner = deleteconfirmlistener;
    }

    /**
     * Does nothing; AlertDialog dismisses the confirm dialog by itself after any button click.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
