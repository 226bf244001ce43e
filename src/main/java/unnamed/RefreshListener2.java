package unnamed;

import com.costum.android.widget.PullToRefreshListView;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class RefreshListener2
        implements PullToRefreshListView.OnRefreshListener {
    final ListSessionsActivity activity;

    public RefreshListener2(ListSessionsActivity activity) {
        this.activity = activity;
    }

    /**
     * A pull-to-refresh restarts paging at the first page. The offset is reset before the task
     * reads it.
     */
    public final void onRefresh() {
        this.activity.currentOffset = 0;
        RefreshSessionsTask2 task2 = new RefreshSessionsTask2(
                this.activity, (byte) 0);
        Void[] nothing = new Void[0];
        // An AsyncTask instance can execute only once, so each refresh needs a fresh task.
        task2.execute(nothing);
    }
}
