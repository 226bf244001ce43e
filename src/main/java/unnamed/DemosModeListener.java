/*
 * Popup entry for mode 4: sets the mode, clears the loading flag, relabels the left button DEMOS,
 * starts RefreshSessionsTask, then dismisses the popup.
 */
package unnamed;

import android.view.View;

final class DemosModeListener implements View.OnClickListener {
	
	final ModePopupToggleListener toggleListener;
	DemosModeListener(ModePopupToggleListener modePopupToggleListener) {
		toggleListener = modePopupToggleListener;
	}

	@Override
	public final void onClick(View view) {
		toggleListener.activity.currentMode = 4;
		toggleListener.activity.loading = false;
		toggleListener.activity.leftButton.setText("DEMOS");
		new RefreshSessionsTask(toggleListener.activity).execute();
		
		toggleListener.activity.popupWindow.dismiss();
	}
}
