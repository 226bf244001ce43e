package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

/**
 * Shares the session the dialog was opened for; the detail dialog stays open.
 */
final class ShareSessionListener
    implements android.view.View.OnClickListener
{
    final ListSessionsItemClickListener owner;
    private final int sessionId;

    ShareSessionListener(ListSessionsItemClickListener sessionitemclicklistener, int i)
    {
        owner = sessionitemclicklistener;
        sessionId = i;
    }

    @Override
    public final void onClick(View view)
    {
        ListSessionsActivity.shareSession(owner.activity, sessionId);
    }
}
