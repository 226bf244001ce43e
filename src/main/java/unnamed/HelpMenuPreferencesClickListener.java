/*
 * Opens the Preferences activity from the help menu. It uses startActivityForResult with request
 * code 1, so the list activity receives a result callback when Preferences returns.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import org.torbemex.groovecloud.Preferences;

final class HelpMenuPreferencesClickListener implements View.OnClickListener {
	final HelpMenuDialog menu;

	HelpMenuPreferencesClickListener(HelpMenuDialog menu) {
		this.menu = menu;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.menu.activity.getBaseContext(),
				Preferences.class);
		this.menu.activity.startActivityForResult(intent, 1);
	}
}
