/*
 * Pull-to-refresh handler: it resets the paging offset to 0 so RefreshSessionsTask requests the
 * first page, which then replaces the list.
 */
package unnamed;

import com.costum.android.widget.PullToRefreshListView.OnRefreshListener;

import org.torbemex.groovecloud.BackupListSessionsActivity;

public final class RefreshListener implements  OnRefreshListener {
	
	final BackupListSessionsActivity activity;
	public RefreshListener(BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	@Override
	public final void onRefresh() {
		activity.currentOffset = 0;
         new RefreshSessionsTask(activity).execute();
	}
}
