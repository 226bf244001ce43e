/*
 * Handles taps in the file chooser. Tapping a readable folder loads that folder into the list.
 * Tapping a readable file under 800 KB makes it the current choice, shows its name on extraButton
 * and closes the dialog. Larger files trigger a toast through the UI thread.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import org.torbemex.groovecloud.listeners.SampleSelectButtonListener;

final class SampleListItemClickListener implements
		AdapterView.OnItemClickListener {
	
	final SampleDialogClickListener parent;
	
	  SampleListItemClickListener(SampleDialogClickListener sampleDialogClickListener) {
		parent = sampleDialogClickListener;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, final View view,
			int which, long id) {
		// The tapped position indexes the path list that loadDirectory built, so the list rows and
		// the paths must stay in the same order.
		File sel = new File((String) SampleSelectButtonListener.getFilePaths(this.parent.panel.owner.listener).get(which));
		if (sel.isDirectory()) {
			if (sel.canRead()) {
				// Adds chosen directory to list
				SampleSelectButtonListener.loadDirectory(this.parent.panel.owner.listener, 
						(String) SampleSelectButtonListener.getFilePaths(this.parent.panel.owner.listener).get(which));
			}
		} else {
			
			// The size is bytes divided by 1024. For example, 819,200 bytes is exactly 800.0 and
			// is rejected, while 819,199 bytes passes.
			double fileSize=(sel.length() / 1024.0);
			if(fileSize < 800.0) {
			
			if (sel.canRead()) {
				// The chosen file is stored with setCurrentDir. UploadClickListener later checks
				// that this value is not null.
				SampleSelectButtonListener.setCurrentDir(this.parent.panel.owner.listener, sel);
				this.parent.panel.owner.listener.extraButton.setText(SampleSelectButtonListener.getCurrentDir(this.parent.panel.owner.listener).getName().toUpperCase());

				// Close dialog
				this.parent.panel.owner.listener.firstLevelDialog.dismiss();
			}
			}else {
				this.parent.panel.owner.listener.boardActivity.runOnUiThread(new SizeLimitToastRunnable(this));
				
				
			}

		}
	}
};
