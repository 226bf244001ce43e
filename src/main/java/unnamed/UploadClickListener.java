/*
 * Handles the confirm button of the upload dialog. It takes one of three paths: with no file
 * chosen it posts a toast, at the 30-sample limit it posts another toast, and otherwise it starts
 * an UploadRunnable on a new thread. Both toasts run on the UI thread. The spinners and the slot
 * are passed on, so the runnable reads their values only when it runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;

import org.torbemex.groovecloud.listeners.SampleSelectButtonListener;

final class UploadClickListener implements DialogInterface.OnClickListener {
	
	final AddSampleClickListener panel;
	private final Spinner rootSpinner;
	private final Spinner categorySpinner;
	private final Spinner scaleSpinner;
	private final int slot;
	
	  UploadClickListener(AddSampleClickListener addSampleClickListener, Spinner rootSpinner, Spinner categorySpinner,
			Spinner scaleSpinner, int i) {
		  panel = addSampleClickListener;
		  this.rootSpinner = rootSpinner;
		  this.categorySpinner = categorySpinner;
		  this.scaleSpinner = scaleSpinner;
		  this.slot = i;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
	
		if(SampleSelectButtonListener.getCurrentDir(panel.owner.listener)==null)   { //Check that the user chose sound already
			
			panel.owner.listener.boardActivity.runOnUiThread(new NoSampleToastRunnable(this));
			

		}else if(panel.owner.listener.session.user_customUserSamples<30)  {
			//Give the uploading action to its own thread
			SampleSelectButtonListener.setPendingAction(panel.owner.listener, new UploadRunnable(this, rootSpinner, categorySpinner,
					scaleSpinner, slot));
			
			// The limit check is strict: with 29 custom samples an upload starts, and at 30 the
			// limit toast runs. The runnable is stored as the pending action first, and the thread
			// runs whatever getPendingAction returns.
			Thread th = new Thread(SampleSelectButtonListener.getPendingAction(panel.owner.listener));
			th.setName("Sample Upload");
			th.start(); 
			

			
			
		}else {
			panel.owner.listener.boardActivity.runOnUiThread(new LimitReachedRunnable(this));
			
		}
	}
};
