/*
 * Dialog button handler that calls the board activity's shutDown whichever button is pressed; the
 * dialog itself is not touched here.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.activities.BoardActivity;

public final class ShutDownClickListener implements
		DialogInterface.OnClickListener {

	final BoardActivity activity;
	
	public ShutDownClickListener(BoardActivity boardActivity)
	{
		super();
		this.activity = boardActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		
		activity.shutDown();
	}
}
