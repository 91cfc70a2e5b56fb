/*
 * Re-shows stored new-offer notifications every half hour until none are left. One process-wide
 * instance arms and cancels an inexact repeating alarm whose broadcast targets this same class.
 * The system then creates the receiver through the public no-argument constructor, and onReceive
 * either replays every NotificationStore entry through PushHandler or stops the alarm when the
 * store is empty.
 */
package com.miderex.pali.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.miderex.pali.push.objects.ConnectionPushData;

import java.util.List;

public class RecurrentNotificationScheduler extends BroadcastReceiver {

    private static final long INTERVAL = AlarmManager.INTERVAL_HALF_HOUR;
    private static RecurrentNotificationScheduler instance;
    private Context context;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    /**
     * A per-process flag that starts false after a restart. Starting again then hands AlarmManager
     * an equal PendingIntent, which replaces the earlier alarm instead of adding a second one.
     */
    private boolean isStarted;

    public static RecurrentNotificationScheduler get(Context context) {
        if (instance == null) {
            instance = new RecurrentNotificationScheduler(context);
        }
        return instance;
    }


    public RecurrentNotificationScheduler() {
    }

    private RecurrentNotificationScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        isStarted = false;
    }

    public void startScheduler() {
        if (!isStarted) {
            Intent intent = new Intent(context, RecurrentNotificationScheduler.class);
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // ELAPSED_REALTIME does not wake the device, and the first run comes one interval
            // after starting.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, alarmIntent);
        }
        isStarted = true;
    }

    public void stopScheduler() {
        if (alarmManager != null) {
            // In a new process the alarm was armed by an earlier instance: an equal PendingIntent
            // cancels it.
            alarmManager.cancel(alarmIntent != null ? alarmIntent : PendingIntent.getBroadcast(context, 0,
                    new Intent(context, RecurrentNotificationScheduler.class), PendingIntent.FLAG_UPDATE_CURRENT));
        }
        isStarted = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Entries are read with shouldKeep true, so a replay leaves the store intact. Entries
        // saved by PushHandler's Pending branch go back through it and are re-saved under the same
        // key.
        List<ConnectionPushData> notifs = NotificationStore.get(context).getAllNotificationsDataList(ConnectionPushData.class);
        if (notifs.isEmpty()) {
            get(context).stopScheduler();
        } else {
            for (ConnectionPushData cpd : notifs) {
                PushHandler.get(context).handlePush(ConnectionPushData.class.getName(), cpd);
            }
        }
    }
}
