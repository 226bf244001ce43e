/*
 * Checks whether Google Play Services can be used from an activity and, if it can, decides whether
 * the device needs a new GCM registration. A stored id is reused only if it was saved under the
 * app's current versionCode. Otherwise regId ends up empty and a GcmSessionRegisterTask is started
 * with this session and the activity. storeRegistrationId writes the id and the versionCode
 * together, and both it and startGCM reach the same preferences file through getPrefs.
 */
package org.torbemex.groovecloud;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.atomic.AtomicInteger;

import org.torbemex.groovecloud.activities.DoLogin_Activity;

import unnamed.GcmSessionRegisterTask;

public class GCMSession {

	public static final String 	EXTRA_MESSAGE 		= "message";
	public static final String 	PROPERTY_REG_ID 	= "registration_id";
	
	public static void noOp(){
		
	}
	public GoogleCloudMessaging gcmClient;
	public String senderId = "YOUR_GCM_SENDER_ID";
	AtomicInteger 			msgID 			= new AtomicInteger();
	public String			regId;
	public Context 			appContext;
	
	/**
	 * appContext is set first because the version check further down reads it.
	 */
	public void startGCM(Activity activity){
		appContext = activity.getApplicationContext();
		
		boolean gpServices 		= false;
		
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // For any result other than SUCCESS, gpServices stays false, so only the log in the final
        // else runs; a user-recoverable error also shows the Play Services dialog, with request
        // code 9000.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        9000).show();
            } else {
                Log.i("GrooveCloud GCM", "This device is not supported.");
            }
        }else{
        	gpServices = true;
        }

        if(gpServices){
            gcmClient 			= GoogleCloudMessaging.getInstance(activity);
            SharedPreferences prefs = getPrefs(activity);
            String registrationId = prefs.getString(PROPERTY_REG_ID, "");
            if(registrationId.isEmpty()){
                Log.i("GrooveCloud GCM", "Registration not found.");
                registrationId = "";
            }else{
            	// The MIN_VALUE default never equals a real versionCode, which Android requires to
            	// be positive, so an id saved without a version is dropped; a stored 3 against an
            	// installed 4 is dropped as well.
            	int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
                int currentVersion = getAppVersion(appContext);
                if(registeredVersion != currentVersion){
                    Log.i("GrooveCloud GCM", "App version changed.");
                    registrationId = "";
                }
            }
        
            regId = registrationId;
            System.out.println("GCM: REGISTERING N BACKGROUND");
            // A stored id that is still valid stays in regId and no task starts.
            if (regId.isEmpty()) {
            	System.out.println("GCM: STARTING REGISTERING IN BACKGROUND");
            	new GcmSessionRegisterTask(this,activity).execute(null,null,null);
            }
        }else{
        	System.out.println("GCM: no vlid GP services APK");
        	Log.i("GrooveCloud GCM", "No valid Google Play Services APK found.");
        }
	}
	
	
	public static void storeRegistrationId(Context context, String regId, Activity activity) {
		final SharedPreferences prefs 	= getPrefs(activity);
		int appVersion 					= getAppVersion(context);
		Log.i("GrooveCloud GCM", "Saving regId on app version " + appVersion);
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
	
	/**
	 * GcmInstallService names its file after ListSessionsActivity instead, so ids stored here are
	 * not seen there.
	 */
	private static SharedPreferences getPrefs(Activity activity){
		return activity.getSharedPreferences(DoLogin_Activity.class.getSimpleName(),Context.MODE_PRIVATE);
	}
	
}
