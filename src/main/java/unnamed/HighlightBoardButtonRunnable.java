/*
 * Runnable that resets control buttons 0 to 7 to the plain list background, then highlights the
 * button at index, so one shows as selected; controlButtons needs at least eight entries.
 */
package unnamed;

import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.activities.BoardActivity;

public final class HighlightBoardButtonRunnable implements Runnable {
	
	final BoardActivity activity;
	private final int index;
	
	public  HighlightBoardButtonRunnable(BoardActivity boardActivity, int i)
	{
		super();
		this.activity = boardActivity;
		this.index = i;
	}
	
	public final void run()
	{
         //highlight the selected button
		  int i;
		 
		  for (i=0;i<8;i++)
		  { 
		  	activity.controlButtons[i].setBackgroundResource(R.drawable.listbuttons);
		  }

		  activity.controlButtons[index].setBackgroundResource(R.drawable.highlight_button);

	}
}
