package org.torbemex.groovecloud.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the GlobalBroadcastReceiver: sets its repeating alarm while the service runs and cancels
 * it when the service is destroyed.
 */
public class GlobalBroadcastReceiver_Service extends Service {

    GlobalBroadcastReceiver receiver = new GlobalBroadcastReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        receiver.setCallerContext(this);
        receiver.setRepeatingAlarm();
    }

    @Override
    public void onDestroy() {
        receiver.CancelAlarm(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
