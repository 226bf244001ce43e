/*
 * Handler for the CANCEL button of the delete confirmation; it does nothing, so no event is queued
 * and the detail dialog stays open.
 */
package unnamed;

import android.content.DialogInterface;

final class SessionDeleteCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final SessionDeleteClickListener owner;

    SessionDeleteCancelListener(SessionDeleteClickListener sessionDeleteClickListener)
    {
        owner = sessionDeleteClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
