/*
 * Popup entry for mode 2: sets the mode, marks the popup closed, relabels the left button COLLABS,
 * starts RefreshSessionsTask and dismisses the popup.
 */
package unnamed;

import android.view.View;

final class CollabsModeListener implements View.OnClickListener {
	
	final ModePopupToggleListener toggleListener;
	CollabsModeListener(ModePopupToggleListener modePopupToggleListener) {
		toggleListener = modePopupToggleListener;
	}

@Override
public final void onClick(View view) {
	toggleListener.activity.currentMode = 2;
		toggleListener.activity.loading = false;
		toggleListener.activity.leftButton.setText("COLLABS");
		new RefreshSessionsTask(toggleListener.activity).execute();
		toggleListener.activity.popupWindow.dismiss();
}
}
