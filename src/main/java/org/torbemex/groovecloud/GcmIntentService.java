/*
 * Handles one incoming GCM intent on the IntentService worker thread and turns it into a
 * status-bar notification. Send-error and deleted-messages intents become notifications under
 * session 0, with the extras as their text. A normal message is shown with its msg and sessionId
 * unless the user's notifications preference is off. showNotification builds a notification that
 * opens DoLogin_Activity with the session id in the intent data, and the worker then releases the
 * broadcast receiver's wake lock.
 */
package org.torbemex.groovecloud;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.torbemex.groovecloud.activities.DoLogin_Activity;

public class GcmIntentService extends IntentService {

	public GcmIntentService() {
		super("GcmIntentService");
	}
	/**
	 * Also used as the notification channel id on API 26 and later.
	 */
	public static final String 	TAG 				= "GrooveCloud msg";
	public static final int 	NOTIFICATION_ID 	= 1;

	@Override
	protected void onHandleIntent(Intent intent) {
	    Bundle extras = intent.getExtras();
	    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
	    String messageType = gcm.getMessageType(intent);

	    // An intent with no extras, of any type, produces no notification and goes straight to
	    // releasing the wake lock.
	    if (!extras.isEmpty()) {
	        // Both error kinds use id 0, the same id as a message without a usable sessionId, so
	        // each new one replaces the last such notification.
	        if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
	            showNotification(0,
	                "Send error: " + extras.toString());
	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
	            showNotification(0,
	                "Deleted messages on server: " + extras.toString());
	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
	            Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
	            String msg = extras.getString("msg");
	            int sessionId = 0;
	            try {
	            	sessionId = Integer.parseInt(extras.getString("sessionId"));
	            } catch (NumberFormatException e) {
	            	// A missing or non-numeric sessionId stays 0, no session, as DoLogin_Activity
	            	// reads the link.
	            }
	            System.out.println("GCM session "+sessionId+" "+msg);
	            SharedPreferences sharedPrefs 	= PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    			// The preference defaults to true, so notifications show until the user turns them
    			// off.
    			if(sharedPrefs.getBoolean("notifications", true)==true){
    				System.out.println("GCM USER WANTS NOTIFICATIONS");
    				showNotification(sessionId, msg);
    			}else{
    				System.out.println("GCM USER DOES NOT WANT NOTIFICATIONS");
    			}
	            
	            Log.i(TAG, "Received: " + extras.toString());
	            
	        }
	    }
	    // Release the wake lock provided by the WakefulBroadcastReceiver.
	    GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	private void showNotification(int sessionId, String msg) {
		System.out.println("GCM"+msg);
		long when = System.currentTimeMillis();
	    NotificationManager notificationManager = (NotificationManager)
	    this.getSystemService(Context.NOTIFICATION_SERVICE);
	 
	    // From API 26 a notification shows only on a channel; setLatestEventInfo keeps it.
	    if (Build.VERSION.SDK_INT >= 26) notificationManager.createNotificationChannel(new NotificationChannel(TAG, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
	    Notification notification = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, TAG).setSmallIcon(R.drawable.groove_icon_export).setTicker(msg).setWhen(when).build()
	    		: new Notification(R.drawable.groove_icon_export, msg,when);
	    String title            = this.getString(R.string.app_name);
	    Intent notificationIntent   = new Intent(this,DoLogin_Activity.class);
	    // The id query parameter carries the session: sessionId 42 gives id=42, and a failed parse
	    // gives id=0.
	    notificationIntent.setData(Uri.parse("http://www.app.example/browse/getSession.php?id="+sessionId));
	    
	    
	    notificationIntent.putExtra("test", "asd");
	    // CLEAR_TOP closes activities above an existing DoLogin_Activity, and SINGLE_TOP hands the
	    // intent to that instance instead of starting a new one when it is on top.
	    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    // sessionId serves as both the request code and the notification id, so each session gets
	    // its own notification and a repeat replaces it. FLAG_CANCEL_CURRENT makes the new
	    // intent's data replace the old pending one; from API 31 the flags must say IMMUTABLE.
	    PendingIntent intent = PendingIntent.getActivity(this, sessionId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	    	    notification.setLatestEventInfo(this, title, msg, intent);
	  		// AUTO_CANCEL removes the notification when it is tapped; DEFAULT_SOUND adds the
	  		// default notification sound.
	  		notification.flags 					|= Notification.FLAG_AUTO_CANCEL;
	  		notification.defaults 				|= Notification.DEFAULT_SOUND;
	  		notificationManager.notify(sessionId, notification);
	  }
}
