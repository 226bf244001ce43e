package unnamed;

import android.content.DialogInterface;
import android.os.Looper;

final class FinishActivityClickListener implements
		DialogInterface.OnClickListener {
	
	final SessionSyncTask owner;
	
	FinishActivityClickListener(SessionSyncTask syncTask)
	{
		this.owner = syncTask;
	}
	
	   /**
	    * Any button bound to this listener finishes the sync task's activity, closes the dialog and
	    * ends the Looper that the sync thread runs for the dialog, so that thread ends too.
	    */
	   public final void onClick(DialogInterface dialog, int which) {
		   
		   
		   
		  owner.activity.finish();
		  dialog.dismiss();
		  Looper.myLooper().quit();
		
		   
	   }
	   

}
