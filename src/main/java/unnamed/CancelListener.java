/*
 * Handles the NO button of the delete-confirmation dialog that DeleteClickListener builds, and
 * does nothing beyond the dialog's own dismissal.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnClickListener {
	
	final DeleteClickListener parent;
	
	  CancelListener(DeleteClickListener deleteClickListener) {
		  parent = deleteClickListener;
	}
	
	
	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
