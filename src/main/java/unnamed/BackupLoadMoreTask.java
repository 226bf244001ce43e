/*
 * Fetches the next page of sessions and appends it to the list. doInBackground reloads the
 * credentials from the launch intent, queues an auth event and a request event on the activity,
 * and calls sendJson. onPostExecute then copies the activity's parallel session arrays into rows,
 * names and ids, and ends the list's load-more state.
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

public final class BackupLoadMoreTask extends AsyncTask<Void, Void, Void> {
	
	final BackupListSessionsActivity activity;
	BackupLoadMoreTask(BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	/**
	 * Ends the load-more footer when the task is cancelled, since onPostExecute is not called
	 * then.
	 */
	@Override
	protected final void onCancelled() {
		((PullAndLoadListView) activity.getListView()).onLoadMoreComplete();
	}
	
	 @Override                  
	  protected final void onPostExecute(Void result) {
		   
		 // The loop is bounded by songNames, so each of the other arrays must be at least as long;
		 // rows are appended and earlier pages stay.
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
	    	// Names and ids are added in the same order as rows, which SessionItemClickListener
	    	// relies on to map a tapped row to its id.
	    	BackupListSessionsActivity.getSessionNames(activity).add(activity.songNames[i]);
				BackupListSessionsActivity.getSessionIds(activity).add(Integer.valueOf(activity.songIds[i]));
	    }
		 
		 ((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
		  ((PullAndLoadListView)activity.getListView()).onLoadMoreComplete();
		  
		  super.onPostExecute(result);
		}

	@Override
	protected final Void doInBackground(Void... params) {
		if ( this.isCancelled() ) { return null; }
		Intent intent =  activity.getIntent();
		  
	    	activity.user = intent.getStringExtra("NAME_MESSAGE");
		  	activity.password = intent.getStringExtra("PASSWORD_MESSAGE");
		  	activity.email = intent.getStringExtra("EMAIL_MESSAGE");
		  	// Stores -1 when the launch intent carries no user id extra.
		  	activity.myUserId = intent.getIntExtra("USER_ID_MESSAGE", -1);
	 		
		  	updateEvent auth = new updateEvent();
		  	// The auth event, type 100, is queued before the request event so both go out in the
		  	// single sendJson call.
		  	auth.up_type = 100;
		  	
		  	auth.user = activity.user;
	    		auth.password = activity.password;
	    		auth.email = activity.email;
	    		activity.updateEventList(auth);
	    		
	    		updateEvent ue = new updateEvent();
	    		ue.up_type = activity.currentMode;
	    		ue.user = activity.user;
	    		ue.password = activity.password;
	    		ue.email = activity.email;
	    		
	    		// note_on and note_length_samples carry the page offset and size, for example
	    		// offset 20 and size 20 for the second page of 20.
	    		ue.note_on = activity.currentOffset;
	        	ue.note_length_samples = activity.sessionsToLoad;
	        	
	        		activity.updateEventList(ue);
	        		
	        		
	        		activity.sendJson();
	        		
		return null;

	}
	
}
