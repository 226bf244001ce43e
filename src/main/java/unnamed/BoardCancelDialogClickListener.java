/*
 * Dialog button handler that cancels the dialog whatever button is pressed; cancel runs the
 * dialog's cancel listener, if one is set, before dismissing it.
 */
package unnamed;

import android.content.DialogInterface;

import org.torbemex.groovecloud.activities.BoardActivity;

public final class BoardCancelDialogClickListener implements
		DialogInterface.OnClickListener {
	
	final BoardActivity activity;
	
	public BoardCancelDialogClickListener(BoardActivity boardActivity)
	{
		super();
		this.activity = boardActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
		
	}

}
