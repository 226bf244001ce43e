/*
 * When the list asks for more rows, this advances the paging offset by one page and starts
 * BackupLoadMoreTask.
 */
package unnamed;

import com.costum.android.widget.PullAndLoadListView.OnLoadMoreListener;

import org.torbemex.groovecloud.BackupListSessionsActivity;

public final class BackupLoadMoreListener implements OnLoadMoreListener {
	
	final BackupListSessionsActivity activity;
	public BackupLoadMoreListener(BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	@Override
	public final void onLoadMore() {
		// With offset 0 and sessionsToLoad 20, the next request starts at offset 20; the step
		// stays in place even if the task fails.
		activity.currentOffset+=activity.sessionsToLoad;
		new BackupLoadMoreTask(activity).execute();
	}
}
