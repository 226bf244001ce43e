/*
 * Runs on the UI thread when the chosen file is 800 KB or larger. It shows a toast, clears the
 * button selection and closes the first-level selector.
 */
package unnamed;

import android.widget.Toast;

final class SizeLimitToastRunnable implements Runnable {
	
	final SampleListItemClickListener parent;
	
	  SizeLimitToastRunnable(SampleListItemClickListener sampleListItemClickListener) {
		  parent = sampleListItemClickListener;
	}

	@Override
	public final void run() {

		Toast.makeText(parent.parent.panel.owner.listener.boardActivity, "Sample size must be below 800 Kb! Please choose another sound.", Toast.LENGTH_LONG).show();
		parent.parent.panel.owner.listener.ClearButtonSelection();
		parent.parent.panel.owner.listener.dismissFirstLevel();
		
		

	}

};
