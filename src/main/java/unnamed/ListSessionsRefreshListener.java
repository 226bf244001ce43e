/*
 * On pull-to-refresh, resets the activity's paging offset to zero and starts a background task
 * that reloads the first page of sessions.
 */
package unnamed;

import com.costum.android.widget.PullToRefreshListView;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class ListSessionsRefreshListener
        implements PullToRefreshListView.OnRefreshListener {
    final ListSessionsActivity activity;

    public ListSessionsRefreshListener(ListSessionsActivity activity) {
        this.activity = activity;
    }

    public final void onRefresh() {
        // A reset here keeps later load-more steps counting from the first page.
        this.activity.currentOffset = 0;
        new ListSessionsRefreshTask(this.activity, (byte) 0).execute();
    }
}
