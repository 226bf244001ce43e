/*
 * Registers the device with Google Cloud Messaging on an AsyncTask worker thread. It creates the
 * activity's GCM client on first use and stores the returned registration id on the activity.
 * After a successful register call it runs PushRegistrationRunnable and then persists the id with
 * saveRegistrationId; an IOException skips both steps and yields an error string.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.torbemex.groovecloud.activities.ListSessionsActivity;

public final class ListSessionsGcmRegisterTask extends AsyncTask {
	
	final ListSessionsActivity activity;
	
	public ListSessionsGcmRegisterTask(ListSessionsActivity listSessionsActivity) {
		activity = listSessionsActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The status string goes to onPostExecute, which ignores it.
		return registerDevice();
	}
	
	@Override
	protected final void onPostExecute(Object response) {
	}
	
	 private String registerDevice() {
	       String response = null;
	       try {
	    	   System.out.println("GCM: STARTING REGISTERING");
	           // The client is created lazily and kept on the activity, so later runs reuse the
	           // same instance.
	           if(activity.gcm == null){
	           activity.gcm = GoogleCloudMessaging.getInstance(activity.appContext);
	           }
	           // register blocks on the network, which is why it runs in doInBackground. If it
	           // throws IOException, the assignment never happens and registrationId keeps its old
	           // value.
	           activity.registrationId = activity.gcm.register(activity.senderId);
	           response = "Device registered, registration ID=" + activity.registrationId;
	           System.out.println("GCM: Device Registered");
	           // The id is new here, so the server is told of it now; the runnable started in
	           // onCreate had none to send on a first start.
	           new PushRegistrationRunnable(activity).run();
	           // The id is saved only after register has succeeded; on IOException, control jumps
	           // to the catch and nothing is stored.
	           ListSessionsActivity.saveRegistrationId(activity, activity.appContext, activity.registrationId);
	       } catch (IOException ex) {
	    	   System.out.println("GCM: Exception " + ex.getMessage());
	           response = "Error :" + ex.getMessage();
	       }
	       return response;
	 }
}
