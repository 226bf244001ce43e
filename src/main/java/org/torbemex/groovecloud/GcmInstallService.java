/*
 * Re-registers the device with GCM in the background when GcmUpdateReceiver starts it.
 * onHandleIntent decrypts the stored email and, if that yields one, performGCM builds an httpsser
 * client and runs a GcmRegistrationRunnable on the same worker thread. startGCM checks Play
 * Services and the stored id much as GCMSession does, but without showing a dialog. It blocks on
 * GcmInstallTask and, while no id results, sleeps and calls itself again, sharing retryCount with
 * the Play Services branch.
 */
package org.torbemex.groovecloud;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.atomic.AtomicInteger;

import org.torbemex.groovecloud.activities.ListSessionsActivity;
import org.torbemex.groovecloud.https.httpsser;

import unnamed.GcmInstallTask;
import unnamed.GcmRegistrationRunnable;

public class GcmInstallService extends IntentService {
	
	public GoogleCloudMessaging gcmClient;
	public static final String 	TAG 			= "GrooveCloud msg";

	public Context 				appContext;
	
	int 						maxRetries 		= 5;
	AtomicInteger 				msgID 			= new AtomicInteger();
	public static final String 	PROPERTY_REG_ID 	= "registration_id";
	public static final String 	EXTRA_MESSAGE 		= "message";
	
	public String				regId 			= null;
	public httpsser				serverClient;
	public String				registerUrl 	= "https://app.example/api/0.7/gcm/register.php";
	public String				email 			= "";
	
	public String 				senderId		= "YOUR_GCM_SENDER_ID";
	public void startGCM(){
		appContext = getApplicationContext();
		
		boolean gpServices 		= false;
		
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
        	gpServices = true;
        }

        if(gpServices){
            gcmClient 			= GoogleCloudMessaging.getInstance(this);
            SharedPreferences prefs = getPrefs();
            String registrationId = prefs.getString(PROPERTY_REG_ID, "");
            if(registrationId.isEmpty()){
                Log.i(TAG, "Registration not found.");
                registrationId = "";
            }else{
            	int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
                int currentVersion = getAppVersion(this);
                if(registeredVersion != currentVersion){
                    Log.i(TAG, "App version changed.");
                    registrationId = "";
                }
            }
            regId = registrationId;
            
            // An empty id (none stored, or stored under another app version) is registered anew,
            // and retried after the delay below while registration fails. startGCM runs in
            // GcmRegistrationRunnable, which posts the id once this returns.
            if(regId == null || regId.isEmpty()){
            	System.out.println("GCM: STARTING REGISTERING IN BACKGROUND");
            	try {
            		// get() blocks the worker thread until GcmInstallTask finishes, so the check
            		// below sees whatever regId holds afterwards; any exception from the task is
            		// printed and treated like an empty id.
            		new GcmInstallTask(this).execute(null,null,null).get();
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            	// retryCount is only ever incremented, and both retry branches compare it with
            	// maxRetries before incrementing, so at most five nested retries happen over this
            	// object's life.
            	if ((regId == null || regId.isEmpty()) && retryCount<maxRetries){
            		try {
            			System.out.println("GCM : SLEEP..."+Math.exp(retryCount+1)*500d+ " (s)");
						// The delay is exp(retryCount+1)*500 milliseconds: about 1359, 3694,
						// 10042, 27299 and 74206 for retryCount 0 to 4, close to two minutes in
						// all.
						Thread.sleep((int)(Math.exp(retryCount+1)*500d));
						System.out.println("GCM : RETRY...");
						retryCount++;
						startGCM();
					} catch (InterruptedException e) {
						e.printStackTrace();
						System.out.println("GCM : EXCEPT...");
					}
            	}
            }else{
            	System.out.println("GCM: NA-NA!");
            }
       }else{
        	System.out.println("GCM: no vlid GP services APK");
        	
        	if(retryCount<maxRetries){
        		try {
        			Thread.sleep((int)(Math.exp(retryCount+1)*500d));
        			System.out.println("GCM : RETRY...");
					retryCount++;
					startGCM();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        	
        	// Logged after any nested retries have returned, so it appears once per call level
        	// that reached this branch.
        	Log.i(TAG, "No valid Google Play Services APK found.");
        }
	}
	
	/**
	 * Static, but takes the service so the id lands in that service's own preferences file, next
	 * to the versionCode that startGCM compares on its next run.
	 */
	public static void storeRegistrationId(GcmInstallService service,Context context, String regId) {
		final SharedPreferences prefs 	= service.getPrefs();
		int appVersion 					= getAppVersion(context);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}
	private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
	}
	
	private SharedPreferences getPrefs(){
		return this.getSharedPreferences(ListSessionsActivity.class.getSimpleName(),Context.MODE_PRIVATE);
	}
	
	public static void noOp(){
		
	}

	/**
	 * Registration runs on the service's own thread. This method returns when it has finished, so
	 * onHandleIntent releases the wake lock only after it.
	 */
	public void performGCM(){
		serverClient = new httpsser();
		serverClient.setCtx(this);
		new GcmRegistrationRunnable(this).run();
	}
	/**
	 * The name passed to IntentService labels its worker thread.
	 */
	public GcmInstallService() {
		super("GcmInstallService");
	}
	public static final int NOTIFICATION_ID = 1;
	  
	@Override
	protected void onHandleIntent(Intent intent) {
		LocalMCrypt local 				= new LocalMCrypt();
		
		// If the email is missing ("none" is no ciphertext) or decryption throws, email is empty
		// and performGCM does not run.
		SharedPreferences preferences 	= PreferenceManager.getDefaultSharedPreferences(this);
		email 							= preferences.getString("email", "none");
		try {
			email 						= new String(local.decrypt(email)).trim();
		
		} catch (Exception e) {
			e.printStackTrace();
			email						= "";
		}
		System.out.println("GCM RE-REGISTER UPON APP UPDATE...."+email);
		
		if(email!=null && !email.isEmpty()){
			performGCM();
		}
	    
	    // Reached whether or not performGCM ran, so on every normal return the wake lock taken by
	    // GcmUpdateReceiver is released.
	    GcmUpdateReceiver.completeWakefulIntent(intent);
	}
	
	/**
	 * Shared by both retry branches of startGCM; it starts at 0 for each new service object.
	 */
	int retryCount =0;

}
