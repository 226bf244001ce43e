package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyStoreException;

import org.torbemex.groovecloud.BackupListSessionsActivity;

/**
 * Registers the device for Google Cloud Messaging off the UI thread. The result string is
 * returned, and onPostExecute does nothing with it.
 */
public final class BackupGcmRegisterTask extends AsyncTask<Object, Object, Object> {
	final BackupListSessionsActivity activity;
	public BackupGcmRegisterTask(BackupListSessionsActivity backupListSessionsActivity) {
		this.activity = backupListSessionsActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return registerDevice();
	}

	@Override
	protected final void onPostExecute(Object result) {
	}
	private String registerDevice() {
		String response;
		
		try {
			System.out.println("GCM: STARTING REGISTERING");
            // The messaging client is created once and kept on the activity for later calls.
            if (activity.gcm == null) {
            	 activity.gcm = GoogleCloudMessaging.getInstance( activity.appContext);
            }
             activity.registrationId =  activity.gcm.register( activity.senderId);
			response = "Device registered, registration ID=" + activity.registrationId;
			System.out.println("GCM: Device Registered");
			// The id is new here, so the server is told of it now, as performGCM tells it a stored
			// one. Only a successful register and post reach the save; a failure skips it and
			// returns an error string.
			activity.httpClient.HttpsRequestNoJSon(activity.registerUrl, "email=" + URLEncoder.encode(activity.email, "UTF-8")
					+ "&regId=" + URLEncoder.encode(activity.registrationId, "UTF-8"));
			BackupListSessionsActivity.saveRegistrationId(activity, activity.appContext, activity.registrationId);

		} catch (IOException | KeyStoreException ex) {
			System.out.println("GCM: Exception " + ex.getMessage());
			response = "Error :" + ex.getMessage();
		}
		return response;
	}

}
