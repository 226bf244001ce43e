/*
 * Schedules alarms through AlarmManager that broadcast back to this same receiver, whose onReceive
 * only logs each delivery. Call setCallerContext before setRepeatingAlarm or setOnetimeAlarm,
 * because both get the AlarmManager and build their intents from that stored context. Both alarms
 * use request code 0 and an intent aimed at this class, and they differ only in the ONE_TIME
 * extra.
 */
package org.torbemex.groovecloud.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GlobalBroadcastReceiver extends BroadcastReceiver {

    /**
     * Used only in a log message; setRepeating below receives its interval as a millisecond
     * literal.
     */
    public static final int ALARM_REPEAT_SECONDS = 5;

    /**
     * Extra key for the alarm intents.
     */
    public static final String ONE_TIME = "onetime";

    String logTag = "GlobalBroadcastReceiver";

    /**
     * Read by both alarm setters, so it must be set through setCallerContext first; a null value
     * makes getSystemService throw NullPointerException.
     */
    Context callerContext;

    public void setCallerContext(Context _context) {
        callerContext = _context;
    }

    public Context getCallerContext() {
        return callerContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The ONE_TIME extra carried by the alarm intents is not read here.
        Log.i(logTag  , logTag + ".onReceive( " + "  ");
    }

    public void setRepeatingAlarm() {
        Log.i(logTag  ,logTag + "setRepeatingAlarm start");
        Log.i(logTag  ,logTag + "setRepeatingAlarm setRepeatingAlarm ALARM_REPEAT_SECONDS: "+ALARM_REPEAT_SECONDS);

        AlarmManager service = (AlarmManager) getCallerContext().getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(getCallerContext(), GlobalBroadcastReceiver.class);
        i.putExtra(ONE_TIME,Boolean.FALSE);
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent (same class, request code
        // 0) take this intent's extras, so ONE_TIME becomes false.
        PendingIntent pending = PendingIntent.getBroadcast(getCallerContext(), 0, i,PendingIntent.FLAG_UPDATE_CURRENT);

        // Fire every 5 seconds, starting now
        service.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5000, pending);

        Log.i(logTag  ,logTag + "setRepeatingAlarm  setRepeatingAlarm stop");
    }

    public void setOnetimeAlarm() {
        Log.i(logTag  , logTag + "setOnetimeAlarm start" );

        AlarmManager service = (AlarmManager) getCallerContext().getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(getCallerContext(), GlobalBroadcastReceiver.class);
        i.putExtra(ONE_TIME, Boolean.TRUE);
        // Flags 0 returns any existing matching PendingIntent unchanged, so it keeps whatever
        // ONE_TIME value it already had.
        PendingIntent pending = PendingIntent.getBroadcast(getCallerContext(), 0, i, 0);

        // The trigger time is the current wall-clock time, so the alarm fires at once and
        // RTC_WAKEUP wakes the device if needed.
        service.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() , pending);

        Log.i(logTag  , logTag + "setOnetimeAlarm stop" );
    }

    public void CancelAlarm(Context context)
    {
        Log.i(logTag  , logTag + "CancelAlarm " );

        Intent intent = new Intent(context, GlobalBroadcastReceiver.class);
        // PendingIntent matching ignores extras, so this intent without extras matches the one
        // built by either setter, and cancel stops the alarm that holds it.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

}
