/*
 * Asks for confirmation when DELETE is tapped in the detail dialog. DELETE forwards the session id
 * and the detail dialog to DeleteListener, and CANCEL does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

final class SessionDeleteClickListener
    implements android.view.View.OnClickListener
{
    final ListSessionsItemClickListener owner;
    /**
     * The detail dialog, carried along so that DeleteListener can close it after the delete is
     * queued.
     */
    private final AlertDialog dialog;
    private final int sessionId;

    SessionDeleteClickListener(ListSessionsItemClickListener sessionitemclicklistener, int sessionId, AlertDialog alertdialog)
    {
        owner = sessionitemclicklistener;
        this.sessionId = sessionId;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(owner.activity.context, 0x7f09000c));
        builder.setPositiveButton("DELETE", new DeleteListener(this, sessionId, dialog));
        builder.setNegativeButton("CANCEL", new SessionDeleteCancelListener(this));
        builder.create().show();
    }
}
