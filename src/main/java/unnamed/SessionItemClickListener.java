/*
 * Opens a tapped session by looking up its id in the activity's id list and passing that id to
 * launchSession.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import org.torbemex.groovecloud.BackupListSessionsActivity;

public final class SessionItemClickListener implements OnItemClickListener {
	
	final BackupListSessionsActivity activity;
	public SessionItemClickListener(BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	/**
	 * Tapping position 3 reads index 2, the third id added by the refresh or load-more task; the
	 * list element must be an Integer for the cast.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// position 0 is the list's header row
            	activity.launchSession((Integer) BackupListSessionsActivity.getSessionIds(activity).get(position-1));
            }
}
