/*
 * Previous-button handler for a TutorialDialog: it steps back one page, disables itself on page 0
 * and restores the Next label, undoing the GOT IT! set on the last page.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import org.torbemex.groovecloud.TutorialDialog;

public final class TutorialPreviousListener implements View.OnClickListener {
	
	final TutorialDialog dialog;
	private final Button previousButton;
	private final Button nextButton;
	
	public TutorialPreviousListener(TutorialDialog tutorial, Button previous, Button next){
		
		this.dialog = tutorial;
		this.previousButton = previous;
		this.nextButton = next;
	}
	
	public final void onClick(View view) {
		
		//go to previous view
		dialog.currentPage = dialog.currentPage - 1;
		
		dialog.repaintImage(dialog.currentPage);
		
		// For example going back from page 1 to 0 disables Previous; any other page keeps it
		// enabled.
		if (dialog.currentPage == 0)
		{
			this.previousButton.setEnabled(false);
		}
		else
		{
			this.previousButton.setEnabled(true);
		}
		
		this.nextButton.setText("NEXT");
		
	
		
		this.nextButton.invalidate();
		this.previousButton.invalidate();
		
	}
	
}
