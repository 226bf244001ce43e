/*
 * Posted by UploadRunnable before the upload starts. It tells the user the sample is being
 * processed, then clears the button selection and closes the first-level selector.
 */
package unnamed;

import android.widget.Toast;

final class UploadDoneRunnable implements Runnable {
	
	final UploadRunnable parent;
	
	  UploadDoneRunnable(UploadRunnable uploadRunnable) {
		parent =uploadRunnable;
	}

	@Override
	public final void run() {

		Toast.makeText(parent.parent.panel.owner.listener.boardActivity, "Processing your sample. It will be loaded when ready.", Toast.LENGTH_LONG).show();
		parent.parent.panel.owner.listener.ClearButtonSelection();
		parent.parent.panel.owner.listener.dismissFirstLevel();
	}

};
