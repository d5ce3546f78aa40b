/*
 * Sets or clears one repeating daily alarm that broadcasts to ReminderReceiver, following the
 * "notification" preference. update builds the same immutable PendingIntent each time, so arming
 * replaces any earlier alarm for that intent and cancelling removes it.
 */
package notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.App;

/**
 * Keeps the daily reminder in step with the "notification" preference, which is on by default.
 */
public class NotificationScheduler {

    public static void update(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent reminder = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        if (App.getAppPreferences().getBoolean("notification", true)) {
            // The first firing comes one day after the call. RTC does not wake the device, so an
            // alarm that falls due during sleep is delivered at the next wake.
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, reminder);
        } else {
            alarmManager.cancel(reminder);
        }
    }
}
