/*
 * Handles the COLLABS button of the popup that ModeMenuClickListener builds: it sets mode 2,
 * clears the popup flag, reloads the session list and closes the popup.
 */
package unnamed;

import android.view.View;

final class CollabsModeClickListener implements View.OnClickListener {
	final ModeMenuClickListener menu;

	CollabsModeClickListener(ModeMenuClickListener modeMenuClickListener) {
		this.menu = modeMenuClickListener;
	}

	@Override
	public final void onClick(View v) {
		menu.activity.currentMode=2;
		menu.activity.searchActive = false;
		new ListSessionsRefreshTask(menu.activity, (byte)0).execute();
		menu.activity.popupWindow.dismiss();
	}
}
