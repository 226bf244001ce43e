package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

/**
 * Shares the session by its pending id at position - 1; the detail dialog stays open.
 */
final class ShareSessionListener
    implements android.view.View.OnClickListener
{
    final SessionItemClickListener2 owner;
    private final int position;

    ShareSessionListener(SessionItemClickListener2 sessionitemclicklistener, int i)
    {
        owner = sessionitemclicklistener;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        ListSessionsActivity.shareSession(owner.activity, ((Integer)ListSessionsActivity.getPendingIds(owner.activity).get(position - 1)).intValue());
    }
}
