/*
 * Runs on the UI thread when an upload is confirmed before any file is picked. It only shows a
 * toast and leaves the selector as it is.
 */
package unnamed;

import android.widget.Toast;

final class NoSampleToastRunnable implements Runnable {
	
	final UploadClickListener parent;
	
	  NoSampleToastRunnable(UploadClickListener uploadClickListener) {
		parent = uploadClickListener;
	}

	@Override
	public final void run() {

		Toast.makeText(parent.panel.owner.listener.boardActivity, "Please, choose a sound first.", Toast.LENGTH_LONG).show();
		
		
	}	

};
