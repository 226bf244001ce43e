/*
 * Popup entry for mode 3: sets the mode, clears the loading flag, relabels the left button
 * INVITED, starts RefreshSessionsTask and dismisses the popup.
 */
package unnamed;

import android.view.View;

final class InvitedModeListener implements View.OnClickListener {
	
	final ModePopupToggleListener toggleListener;
	InvitedModeListener(ModePopupToggleListener modePopupToggleListener) {
		toggleListener = modePopupToggleListener;
	}

@Override
public final void onClick(View view) {
	toggleListener.activity.currentMode = 3;
		toggleListener.activity.loading = false;
		toggleListener.activity.leftButton.setText("INVITED");
		new RefreshSessionsTask(toggleListener.activity).execute();
		toggleListener.activity.popupWindow.dismiss();
}
}
