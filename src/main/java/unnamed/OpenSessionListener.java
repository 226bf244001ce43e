package unnamed;

import android.app.AlertDialog;
import android.view.View;

/**
 * Launches the session the dialog was opened for. The detail dialog is dismissed only
 * after launchSession returns.
 */
final class OpenSessionListener
    implements android.view.View.OnClickListener
{
    final ListSessionsItemClickListener owner;
    private final int sessionId;
    private final AlertDialog dialog;

    OpenSessionListener(ListSessionsItemClickListener sessionitemclicklistener, int i, AlertDialog alertdialog)
    {
        owner = sessionitemclicklistener;
        sessionId = i;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view)
    {
        owner.activity.launchSession(sessionId);
        dialog.dismiss();
    }
}
