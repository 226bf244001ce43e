/*
 * AsyncTask that registers the device with Google Cloud Messaging off the UI thread:
 * doInBackground calls registerDevice, which fills in the service's client and registration ID and
 * stores the ID through the service. onPostExecute does nothing with the returned status message.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.torbemex.groovecloud.GcmInstallService;

public final class GcmInstallTask extends AsyncTask<Object, Object, Object> {
	
	 final GcmInstallService service;
	 
	 public GcmInstallTask(GcmInstallService s){
		 super();
		 this.service = s;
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
			            // The client is created once from the service's app context and reused on
			            // later registrations.
			            if (service.gcmClient == null) {
			                service.gcmClient = GoogleCloudMessaging.getInstance(service.appContext);
			            }
			            service.regId = service.gcmClient.register(service.senderId);
			            msg = "Device registered, registration ID=" + service.regId;
			            System.out.println("GCM: Device Registered");
				          
			            service.noOp();
				            
				        service.storeRegistrationId(service, service.appContext, service.regId);
			                         
			        } catch (IOException ex) {
			        	// An IOException from register skips the regId assignment and the storing
			        	// step; only the error message is returned.
			        	System.out.println("GCM: Exception "+ex.getMessage());
			            msg = "Error :" + ex.getMessage();
			            
			        }
			        return msg;                  
		    }

}
