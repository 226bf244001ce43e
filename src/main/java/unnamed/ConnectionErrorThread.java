/*
 * Thread that shows a themed alert saying the connection failed, on top of the sync task's
 * activity; its Ok button finishes that activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.torbemex.groovecloud.R;

final class ConnectionErrorThread extends Thread {
	
	final SessionSyncTask owner;
	
	ConnectionErrorThread(SessionSyncTask syncTask)
	{
		super();
		this.owner = syncTask;
	}
	
	public final void run()
	{  	
      // A Looper must be prepared before an AlertDialog can be built and shown on a thread other
      // than the UI thread; loop() below then keeps this thread handling the dialog's messages.
      Looper.prepare();
		
      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(owner.activity,R.style.AlertDialogCustom));
	
      LinearLayout ll = new LinearLayout(owner.activity);
		
      final TextView tv = new TextView(owner.activity.getBaseContext());;
     
		
      ll.setOrientation(LinearLayout.VERTICAL);
      
      tv.setText("Could not connect to GrooveCloud. Quitting.");
      
      ll.addView(tv);

      builder.setView(ll);
		
      builder.setPositiveButton("Ok",new FinishOnClickListener(this));
      builder.show();
      
      Looper.loop();	
	}

}
