/*
 * Opens the Preferences activity from the about dialog's button with request code 1, so the result
 * returns to the activity's onActivityResult under that code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import org.torbemex.groovecloud.Preferences;

final class PreferencesClickListener implements View.OnClickListener {
	
	final AboutDialog aboutDialog;
	PreferencesClickListener(AboutDialog aboutDialog) {
		this.aboutDialog = aboutDialog;
	}

	@Override
	public final void onClick(View v) {
		Intent preferencesActivity = new Intent( aboutDialog.activity.getBaseContext(),
                Preferences.class);
        aboutDialog.activity.startActivityForResult(preferencesActivity, 1);
		
		}
}
