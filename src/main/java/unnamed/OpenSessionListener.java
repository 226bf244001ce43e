package unnamed;

import android.app.AlertDialog;
import android.view.View;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

/**
 * Launches the session whose pending id is at position - 1. The detail dialog is dismissed only
 * after launchSession returns.
 */
final class OpenSessionListener
    implements android.view.View.OnClickListener
{
    final SessionItemClickListener2 owner;
    private final int position;
    private final AlertDialog dialog;

    OpenSessionListener(SessionItemClickListener2 sessionitemclicklistener, int i, AlertDialog alertdialog)
    {
        owner = sessionitemclicklistener;
        position = i;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view)
    {
        owner.activity.launchSession((Integer)ListSessionsActivity.getPendingIds(owner.activity).get(position - 1));
        dialog.dismiss();
    }
}
