/*
 * Passes the account chosen in the login spinner to the activity's checkUser each time a selection
 * is made. Losing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import org.torbemex.groovecloud.activities.DoLogin_Activity;

/** Listener to call for selecting a user at the Spinner. */

public final class UserSpinnerListener implements AdapterView.OnItemSelectedListener {

   final DoLogin_Activity activity;
    public UserSpinnerListener(DoLogin_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        Spinner spinner = (Spinner) parent;
        // What gets passed on is the item's text, not its position.
        String item = spinner.getSelectedItem().toString();

        activity.checkUser(item);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}
