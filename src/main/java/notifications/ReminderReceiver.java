/*
 * Shows the reminder each time the alarm broadcast arrives. It first makes sure the "reminder"
 * channel exists, then posts notification 1, which opens Main when tapped and dismisses itself
 * after that tap.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnetra.Main;
import com.dalnetra.R;

/**
 * Posts the daily reading reminder that NotificationScheduler sets up.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Creating a channel that already exists keeps the user's settings for it, so running this
        // on every broadcast is fine. The channel constructor and the channel-id Builder both need
        // API 26 or higher.
        notificationManager.createNotificationChannel(
                new NotificationChannel("reminder", "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, Main.class), PendingIntent.FLAG_IMMUTABLE);
        // Because the id is fixed at 1, each day's reminder replaces the previous one if that one
        // is still shown.
        notificationManager.notify(1, new Notification.Builder(context, "reminder")
                .setSmallIcon(R.drawable.ic_bookmark_24dp)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Time for today's reading lesson")
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
