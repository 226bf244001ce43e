/*
 * Shows a two-button access chooser for one session when ACCESS is tapped in the detail dialog.
 * PRIVATE hands the session id to SetPrivateListener and PUBLIC hands it to SetPublicListener;
 * each of those queues the access change and sends it.
 */
package unnamed;

import android.view.ContextThemeWrapper;
import android.view.View;

import org.torbemex.groovecloud.R;

final class AccessDialogListener
    implements android.view.View.OnClickListener
{
    final ListSessionsItemClickListener owner;
    private final int sessionId;

    AccessDialogListener(ListSessionsItemClickListener sessionitemclicklistener, int sessionId)
    {
        owner = sessionitemclicklistener;
        this.sessionId = sessionId;
    }

    @Override
    public final void onClick(View view)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(owner.activity.context, R.style.AlertDialogCustom));
        // The positive button means private (type 1) and the negative means public (type 0); the
        // dialog has no title or message.
        builder.setPositiveButton("PRIVATE", new SetPrivateListener(this, sessionId));
        builder.setNegativeButton("PUBLIC", new SetPublicListener(this, sessionId));
        builder.create().show();
    }
}
