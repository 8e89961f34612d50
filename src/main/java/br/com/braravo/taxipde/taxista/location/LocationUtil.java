/*
 * Schedules and cancels a repeating wake-up that broadcasts the TurnServiceOn action.
 * terminarLocationUpdates also stops ServiceLocation when it is running.
 */
package br.com.braravo.taxipde.taxista.location;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class LocationUtil {

    public static void iniciarLocationUpdates(Context context) {
        Intent intent = new Intent("TurnServiceOn");
        // The same action, request code 0 and flags 0 are used in terminarLocationUpdates, so both
        // build an equal PendingIntent and cancel matches the alarm set here. Setting it again
        // replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 3);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires even while the device sleeps; the first firing is 3 seconds from now,
        // then every 900000 ms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60 * 15, pendingIntent); // 15 Minutos
    }

    public static void terminarLocationUpdates(Context context) {
        Intent intent = new Intent("TurnServiceOn");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is cancelled before the service is stopped, so no further TurnServiceOn
        // broadcast comes from this alarm.
        alarmManager.cancel(pendingIntent);

        Intent i = new Intent(context, ServiceLocation.class);

        boolean isServiceRunning = false;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ServiceLocation.class.getName().equals(service.service.getClassName())) {
                isServiceRunning = true;
            }
        }

        if (isServiceRunning)
            context.stopService(i);

    }

}
