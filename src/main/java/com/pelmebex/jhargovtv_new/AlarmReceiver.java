/*
 * Shows a notification when the reminder alarm fires, using the event name last saved under the
 * reminders key of the reminder table preferences. The channel is created on every receive, before
 * the notification is posted, so a channel exists even for the first alarm.
 */
package com.pelmebex.jhargovtv_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Receives the reminder alarm that UpcomingEventsListAdapter sets and shows a notification for
 * the event stored in ReminderTable.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only one name is stored, so every alarm shows the most recently saved one. With nothing
        // stored, the text is empty.
        String eventName = context.getSharedPreferences(SharedPreferencesConfig.SHARED_PREF_REMINDER_TABLE, Context.MODE_PRIVATE)
                .getString(SharedPreferencesConfig.SHARED_PREF_REMINDERS_STRING, "");

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Reminders").build());
        // The fixed id 0 makes a new reminder replace one that is still showing instead of
        // stacking beside it.
        notificationManager.notify(0, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo_transparent_256x256)
                .setContentTitle("Upcoming event")
                .setContentText(eventName)
                .setAutoCancel(true)
                .build());
    }
}
