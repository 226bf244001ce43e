/*
 * Forwards a click on whichever view it is attached to into ShowCreditsAlertDialog on the activity
 * given at construction.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.BackupListSessionsActivity;

public final class BackupCreditsClickListener implements View.OnClickListener {
    final BackupListSessionsActivity activity;

    public BackupCreditsClickListener(BackupListSessionsActivity activityIN) {
        this.activity = activityIN;
    }

    public final void onClick(View view) {
        this.activity.ShowCreditsAlertDialog();
    }
}
