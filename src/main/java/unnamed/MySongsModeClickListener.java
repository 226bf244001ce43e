/*
 * Handles the MY SONGS button of the popup that ModeMenuClickListener builds: it sets mode 1,
 * reloads the session list, clears the popup flag and closes the popup.
 */
package unnamed;

import android.view.View;

final class MySongsModeClickListener implements View.OnClickListener {
	final ModeMenuClickListener menu;

	MySongsModeClickListener(ModeMenuClickListener modeMenuClickListener) {
		this.menu = modeMenuClickListener;
	}

	@Override
	public final void onClick(View v) {
		menu.activity.currentMode=1;
		new ListSessionsRefreshTask(menu.activity, (byte)0).execute();
		menu.activity.searchActive = false;
		menu.activity.popupWindow.dismiss();
	}
}
