/*
 * Reloads the session list for the current mode and offset. doInBackground reads credentials from
 * the launch intent, queues an auth event of type 100 and a request event on the activity, and
 * calls sendJson. onPostExecute rebuilds the rows, names and ids from the activity's parallel
 * arrays and ends the refresh. The task is started by pull-to-refresh and by each mode choice in
 * the popup.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.costum.android.widget.PullAndLoadListView;

import org.torbemex.groovecloud.BackupListSessionsActivity;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.SessionDetails;
import org.torbemex.groovecloud.json.updateEvent;

public final class RefreshSessionsTask extends AsyncTask<Void, Void, Void> {
	
	final BackupListSessionsActivity activity;
	public RefreshSessionsTask(BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	/**
	 * When cancelled, this ends the list's load-more state, since onPostExecute is skipped then.
	 */
	@Override
	protected final void onCancelled() {
		((PullAndLoadListView) activity.getListView()).onLoadMoreComplete();
	}
	
	 @Override                  
	  protected final void onPostExecute(Void result) {
		 // Rows are cleared first. Afterwards the list holds only the new page, or nothing at all
		 // when sessionsUpdated is true; either way the adapter is notified and the refresh ended.
		 BackupListSessionsActivity.getSessionNames(activity).clear();
		 BackupListSessionsActivity.getSessionIds(activity).clear();
		 activity.sessions.clear();
		 if(!activity.sessionsUpdated){
		 // Row building matches BackupLoadMoreTask: every array is read at index i, up to
		 // songNames.length.
		 for(int i = 0; i<activity.songNames.length; i++){
	    	SessionDetails sd = new SessionDetails();
	    	sd.setIcon(R.drawable.ui_jamsession_192);
	    	sd.setUser(activity.userNames[i]);
	    	sd.setDesc(activity.descriptions[i]);
	    	sd.setSessionName(activity.songNames[i]);
	    	sd.setUserId(activity.userIds[i]);
	    	sd.setSessionId(activity.songIds[i]);
	    	sd.setTime(activity.times[i]);
	    	activity.sessions.add(sd);
	    	// Names and ids stay index-aligned with the rows, so a tapped position can be turned
	    	// back into a session id.
	    	BackupListSessionsActivity.getSessionNames(activity).add(activity.songNames[i]);
			BackupListSessionsActivity.getSessionIds(activity).add(Integer.valueOf(activity.songIds[i]));
	    }
		 }
	    ((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
		  ((PullAndLoadListView)activity.getListView()).onRefreshComplete();
		  super.onPostExecute(result);
		 }

	@Override
	protected final Void doInBackground(Void... params) {
		// A task cancelled before it starts sends nothing.
		if ( this.isCancelled() ) { return null; }
		Intent intent =  activity.getIntent();
	    	activity.user = intent.getStringExtra("NAME_MESSAGE");
		  	activity.password = intent.getStringExtra("PASSWORD_MESSAGE");
		  	activity.email = intent.getStringExtra("EMAIL_MESSAGE");
	 		
		  	updateEvent authEvent = new updateEvent();
		  	authEvent.up_type = 100;
		  	
		  	authEvent.user = activity.user;
	    		authEvent.password = activity.password;
	    		authEvent.email = activity.email;
	    		activity.updateEventList(authEvent);
	    		
	    		updateEvent ue = new updateEvent();
	    		ue.up_type = activity.currentMode;
	    		System.out.println("REQUESTING MODE: "+ activity.currentMode);
	    		ue.user = activity.user;
	    		ue.password = activity.password;
	    		ue.email = activity.email;
	    		
	    		// The offset is 0 after a pull-to-refresh; mode switches send whatever offset is
	    		// currently set.
	    		ue.note_on = activity.currentOffset;
	        	ue.note_length_samples = activity.sessionsToLoad;
	        	
	        		activity.updateEventList(ue);
	        		
	        		
	        		activity.sendJson();
	        		
		return null;

	}
	
}
