/*
 * Handles the RECENT button of the popup that ModeMenuClickListener builds: it sets mode 0, clears
 * the popup flag, reloads the session list and closes the popup.
 */
package unnamed;

import android.view.View;

final class RecentModeClickListener implements View.OnClickListener {
	final ModeMenuClickListener menu;

	RecentModeClickListener(ModeMenuClickListener modeMenuClickListener) {
		this.menu = modeMenuClickListener;
	}

	@Override
	public final void onClick(View v) {
		menu.activity.currentMode=0;
		menu.activity.searchActive = false;
		new ListSessionsRefreshTask(menu.activity, (byte)0).execute();
		menu.activity.popupWindow.dismiss();
	}
}
