/*
 * When the list is scrolled to its end, moves the activity's offset forward by one page and starts
 * a background task to fetch that page. For example, offset 20 with sessionsToLoad 20 becomes 40.
 */
package unnamed;

import com.costum.android.widget.PullAndLoadListView;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class ListSessionsLoadMoreListener
        implements PullAndLoadListView.OnLoadMoreListener {
    final ListSessionsActivity activity;

    public ListSessionsLoadMoreListener(ListSessionsActivity activity) {
        this.activity = activity;
    }

    public final void onLoadMore() {
        // This must happen before the task starts, because the task reads currentOffset when it
        // builds its request.
        this.activity.currentOffset += this.activity.sessionsToLoad;
        new ListSessionsLoadMoreTask(this.activity, (byte) 0).execute();
    }
}
