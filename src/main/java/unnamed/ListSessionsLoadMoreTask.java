/*
 * Fetches the next page of sessions in the background and appends it to the activity's list.
 * doInBackground copies credentials from the launching intent into the activity. It then queues an
 * up_type 100 event with them, followed by a listing request with the mode, search text, offset
 * and page size, and calls sendJson. onPostExecute walks songNames and reads every other result
 * array at the same index, so each must be at least as long. Each entry becomes a SessionDetails
 * row and is also added to the pending name and id lists.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.costum.android.widget.PullAndLoadListView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.SessionDetails;
import org.torbemex.groovecloud.activities.ListSessionsActivity;
import org.torbemex.groovecloud.json.updateEvent;

public final class ListSessionsLoadMoreTask extends AsyncTask<Void, Void, Void> {
    final ListSessionsActivity activity;

    private ListSessionsLoadMoreTask(ListSessionsActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    ListSessionsLoadMoreTask(ListSessionsActivity activity, byte unused) {
        this(activity);
    }

    protected final Void doInBackground(Void[] objs) {
        // A task cancelled before it runs sends nothing and returns null, just as the normal path
        // does.
        if (!isCancelled()) {
            Intent intent = this.activity.getIntent();
            this.activity.user = intent
                    .getStringExtra("NAME_MESSAGE");
            this.activity.password = intent
                    .getStringExtra("PASSWORD_MESSAGE");
            this.activity.email = intent
                    .getStringExtra("EMAIL_MESSAGE");
            // When the intent has no USER_ID_MESSAGE extra, myUserId becomes -1.
            this.activity.myUserId = intent.getIntExtra(
                    "USER_ID_MESSAGE", -1);
            updateEvent update;
            update = new updateEvent();
            update.up_type = 100;
            update.user = this.activity.user;
            update.password = this.activity.password;
            update.email = this.activity.email;
            this.activity.updateEventList(update);
            update = new updateEvent();
            // The request type comes from currentMode at run time, so a mode switch made before
            // scrolling decides what is fetched.
            update.up_type = this.activity.currentMode;
            update.user = this.activity.user;
            update.password = this.activity.password;
            update.email = this.activity.email;
            update.name = this.activity.searchString;
            // The offset and page size travel in note_on and note_length_samples. For example,
            // offset 40 and sessionsToLoad 20 are sent as 40 and 20.
            update.note_on = this.activity.currentOffset;
            update.note_length_samples = this.activity.sessionsToLoad;
            this.activity.updateEventList(update);
            // sendJson runs here on the background thread, and onPostExecute on the UI thread
            // reads the arrays afterwards.
            this.activity.sendJson();
        }
        return null;
    }

    protected final void onPostExecute(Void result) {
        // New rows are appended without clearing first, so earlier pages remain visible.
        for (int i = 0; i < this.activity.songNames.length; i++) {
            SessionDetails sessionDetails = new SessionDetails();
            sessionDetails.setIcon(R.drawable.mo);
            sessionDetails.setUser(this.activity.userNames[i]);
            sessionDetails.setDesc(this.activity.descriptions[i]);
            sessionDetails.setSessionName(this.activity.songNames[i]);
            sessionDetails.setUserId(this.activity.userIds[i]);
            sessionDetails.setSessionId(this.activity.songIds[i]);
            sessionDetails.setTime(this.activity.times[i]);
            this.activity.sessions.add(sessionDetails);
            ListSessionsActivity.getPendingNames(this.activity).add(
                    this.activity.songNames[i]);
            ListSessionsActivity.getPendingIds(this.activity).add(Integer
                    .valueOf(this.activity.songIds[i]));
        }
        ((BaseAdapter) this.activity.getListAdapter()).notifyDataSetChanged();
        ((PullAndLoadListView) this.activity.getListView()).onLoadMoreComplete();
        // By this point the adapter has been notified and the load-more indicator ended, so the
        // list shows the new rows.
        super.onPostExecute(result);
    }

    /**
     * When cancelled, the load-more indicator is still ended, though no rows are added.
     */
    protected final void onCancelled() {
        ((PullAndLoadListView) this.activity.getListView()).onLoadMoreComplete();
    }
}
