package unnamed;

import android.content.DialogInterface;

final class FinishActivityClickListener implements
		DialogInterface.OnClickListener {
	
	final SessionSyncTask owner;
	
	FinishActivityClickListener(SessionSyncTask syncTask)
	{
		this.owner = syncTask;
	}
	
	   /**
	    * Any button bound to this listener finishes the sync task's activity.
	    */
	   public final void onClick(DialogInterface dialog, int which) {
		   
		   
		   
		  owner.activity.finish();
		
		   
	   }
	   

}
