/*
 * Next-button handler for a TutorialDialog: it advances the page, relabels Next as GOT IT! on the
 * last page and dismisses the dialog on the click after that.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import org.torbemex.groovecloud.TutorialDialog;

public final class TutorialNextListener implements View.OnClickListener {
	
	final TutorialDialog dialog;
	private final Button nextButton;
	private final Button previousButton;
	public TutorialNextListener(TutorialDialog tutorial, Button next, Button previous){
		this.dialog = tutorial;
		this.nextButton = next;
		this.previousButton = previous;
	}
	
	public final void onClick(View view) {
		//go to next view
		dialog.currentPage = dialog.currentPage + 1;
		
		dialog.repaintImage(dialog.currentPage);
		
		if (dialog.currentPage == dialog.pageCount-1)
		{
			this.nextButton.setText("GOT IT!");
		}
		
		
		this.previousButton.setEnabled(true);
		
		// With pageCount 4, the click from page 2 reaches page 3 and shows GOT IT!; the next click
		// reaches 4 and dismisses.
		if (dialog.currentPage == dialog.pageCount)
		{
			dialog.dismiss();
		}
		else
		{
			this.nextButton.invalidate();
		}
		this.previousButton.invalidate();
		
	}
	
}
