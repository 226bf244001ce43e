/*
 * Popup entry for mode 0: sets the mode, clears the loading flag, relabels the left button RECENT
 * and reloads; currentOffset is left as it is for that request.
 */
package unnamed;

import android.view.View;

final class RecentModeListener implements View.OnClickListener {
	
	final ModePopupToggleListener toggleListener;
	RecentModeListener(ModePopupToggleListener modePopupToggleListener) {
		toggleListener = modePopupToggleListener;
	}

@Override
public final void onClick(View view) {
	toggleListener.activity.currentMode = 0;
		toggleListener.activity.loading = false;
		toggleListener.activity.leftButton.setText("RECENT");
		new RefreshSessionsTask(toggleListener.activity).execute();
		
		toggleListener.activity.popupWindow.dismiss();
}
}
