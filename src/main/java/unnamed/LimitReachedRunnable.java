/*
 * Runs on the UI thread when UploadClickListener finds 30 or more custom samples. It shows a long
 * toast about the limit, then clears the button selection and closes the first-level selector.
 */
package unnamed;

import android.widget.Toast;

final class LimitReachedRunnable implements Runnable {
	final UploadClickListener parent;
	
	LimitReachedRunnable(UploadClickListener uploadClickListener) {
		parent = uploadClickListener;
	}

	@Override
	public final void run() {

		Toast.makeText(parent.panel.owner.listener.boardActivity, "Sorry! You have reached the limit of 30 custom samples. If you really want more slots, drop us a line at info@support.example ;)", Toast.LENGTH_LONG).show();
		parent.panel.owner.listener.ClearButtonSelection();
		parent.panel.owner.listener.dismissFirstLevel();
	}

};
