/*
 * Runs registerDevice in doInBackground, and the returned message reaches onPostExecute, which
 * ignores it. On success the client, the new id and the stored copy are all set through the
 * session. An IOException from register leaves session.regId unchanged, skips noOp and the store,
 * and yields an error string instead.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.torbemex.groovecloud.GCMSession;

/**
 * Registers the device with Google Cloud Messaging off the UI thread and stores the id through the
 * session.
 */
public final class GcmSessionRegisterTask extends AsyncTask<Object, Object, Object> {
	
	 final GCMSession session;
	 /**
	  * Used only as the last argument to storeRegistrationId.
	  */
	 private final Activity activity;
	 
	 public GcmSessionRegisterTask(GCMSession s, Activity f){
		 super();
		 this.session = s;
		 this.activity = f;
	 }
		
	 @Override              
	 protected final Object doInBackground(Object[] arg0) {              
	      
		   return registerDevice();          
	}

	 
	 @Override          
	 protected final void onPostExecute(Object msg) {              
	      
		 
	 } 
	 private String registerDevice(){
		    	String msg;
		    	
			        try { 
			        	System.out.println("GCM: STARTING REGISTERING");
			            // The client is created once and reused on later runs.
			            if (session.gcmClient == null) {
			            	session.gcmClient = GoogleCloudMessaging.getInstance(session.appContext);
			            }
			            // This is a blocking network call, which is why it runs in doInBackground.
			            // The id is written straight onto the session.
			            session.regId = session.gcmClient.register(session.senderId);
			            msg = "Device registered, registration ID=" + session.regId;
			            System.out.println("GCM: Device Registered");
				          
			            session.noOp();
				            
				        session.storeRegistrationId(session.appContext, session.regId, activity);
			                         
			        } catch (IOException ex) {
			        	System.out.println("GCM: Exception "+ex.getMessage());
			            msg = "Error :" + ex.getMessage();
			            
			        }
			        // Holds either the success text or the error text; the caller discards both.
			        return msg;                  
		    }

}
