/*
 * Popup entry for mode 1: sets the mode and starts RefreshSessionsTask, then clears the loading
 * flag, relabels the left button MY SONGS and dismisses the popup.
 */
package unnamed;

import android.view.View;

final class MySongsModeListener implements View.OnClickListener {
	
	final ModePopupToggleListener toggleListener;
	MySongsModeListener(ModePopupToggleListener modePopupToggleListener) {
			toggleListener = modePopupToggleListener;
		}

		@Override
		public final void onClick(View view) {
			toggleListener.activity.currentMode = 1;
					new RefreshSessionsTask(toggleListener.activity).execute();
					toggleListener.activity.loading = false;
					toggleListener.activity.leftButton.setText("MY SONGS");
					toggleListener.activity.popupWindow.dismiss();
		}
}
