/*
 * Reloads the session list starting from the first page. requestAllSessions runs off the UI
 * thread: it copies credentials from the launching intent into the activity. It then queues an
 * up_type 100 event that also carries the installed app version, followed by a listing request
 * with the mode, search text, offset zero and page size, and calls sendJson. onPostExecute clears
 * the displayed sessions and both pending lists. Unless activity.sessionsChanged is set, it
 * rebuilds them from the activity's parallel result arrays, then notifies the adapter and ends the
 * refresh indicator.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.costum.android.widget.PullAndLoadListView;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.SessionDetails;
import org.torbemex.groovecloud.activities.ListSessionsActivity;
import org.torbemex.groovecloud.json.updateEvent;

public final class ListSessionsRefreshTask extends AsyncTask<Void, Void, Void> {
    final ListSessionsActivity activity;

    private ListSessionsRefreshTask(ListSessionsActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; ListSessionsRefreshListener creates the task through this
     * public constructor.
     */
    public ListSessionsRefreshTask(ListSessionsActivity activity, byte unused) {
        this(activity);
    }

    /**
     * Delegates to requestAllSessions, whose null return becomes the Void result.
     */
    protected final Void doInBackground(Void[] params) {
        return requestAllSessions();
    }

    protected final void onPostExecute(Void result) {
        // Clearing comes first, so a refresh replaces the list instead of extending it.
        ListSessionsActivity.getPendingNames(this.activity).clear();
        ListSessionsActivity.getPendingIds(this.activity).clear();
        this.activity.sessions.clear();
        // When sessionsChanged is set, the lists stay empty; the adapter is still notified and
        // the refresh indicator ended.
        if (!this.activity.sessionsChanged) {
            // Each index i across songNames and the other result arrays becomes one row; the
            // arrays must be at least as long as songNames.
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
                ListSessionsActivity.getPendingIds(this.activity)
                        .add(Integer.valueOf(this.activity.songIds[i]));
            }
        }
        ((BaseAdapter) this.activity.getListAdapter())
                .notifyDataSetChanged();
        ((PullAndLoadListView) this.activity.getListView())
                .onRefreshComplete();
        // Runs after the adapter has been notified and the refresh indicator ended.
        super.onPostExecute(result);
    }

    private Void requestAllSessions() {
        // If the task was cancelled before starting, no events are queued and sendJson is not
        // called.
        if (!isCancelled()) {
            Intent intent = this.activity.getIntent();
            this.activity.user = intent
                    .getStringExtra("NAME_MESSAGE");
            this.activity.password = intent
                    .getStringExtra("PASSWORD_MESSAGE");
            this.activity.email = intent
                    .getStringExtra("EMAIL_MESSAGE");
            // The println calls write to standard output, which on Android goes to the log.
            System.out
                    .println("SEARCH SESSIONLIST REQUESTING ALL SESSIONS");
            updateEvent event = new updateEvent();
            event.up_type = 100;
            event.user = this.activity.user;
            event.password = this.activity.password;
            event.email = this.activity.email;
            PackageInfo info;
            try {
                info = this.activity.getPackageManager().getPackageInfo(
                        this.activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                info = null;
            }
            String version = info.versionName;
            System.out.println("APP VERSION " + version);
            // Only this refresh path sends the installed versionName, as appVersion on the
            // credentials event; the load-more task does not.
            event.appVersion = version;
            this.activity.updateEventList(event);

            event = new updateEvent();
            // currentMode is read at run time and sent as the up_type of the listing request.
            event.up_type = this.activity.currentMode;
            System.out.println("REQUESTING MODE: "
                    + this.activity.currentMode);
            event.user = this.activity.user;
            event.password = this.activity.password;
            event.email = this.activity.email;
            // A refresh replaces the list, so it always asks for the first page.
            event.note_on = this.activity.currentOffset = 0;
            // searchString goes in the name field, so a refresh keeps any active search.
            event.name = this.activity.searchString;
            event.note_length_samples = this.activity.sessionsToLoad;
            this.activity.updateEventList(event);
            // The request is sent on the background thread; onPostExecute then reads the results
            // on the UI thread.
            this.activity.sendJson();
        }
        return null;
    }

    protected final void onCancelled() {
        ((PullAndLoadListView) this.activity.getListView()).onLoadMoreComplete();
    }
}
