/*
 * Turns decoded push messages into system notifications. handlePush dispatches on the extra
 * string, which is the fully qualified name of the payload class, and takes either an already
 * decoded object or JSON to decode first. Connection pushes produce accepted, new-offer or
 * new-message notifications whose tap opens the chat or main screen with the offer details as
 * extras. New offers are also saved to NotificationStore, and the half-hourly rescheduler is
 * started. Reminder pushes open the user's request. One lazily created instance holds the first
 * context passed in.
 */
package com.miderex.pali.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.gson.Gson;
import com.miderex.pali.R;
import com.miderex.pali.chat.ChatActivity;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.myrequests.MyRequestActivity;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.miderex.pali.push.objects.RequestIdObj;
import com.miderex.pali.utils.CurrencyUtils;
import com.miderex.pali.utils.Utils;

public class PushHandler {


    private static final Gson GSON = new Gson();
    private static PushHandler instance;
    private static final int NOTIFICATION_ID_DEFAULT = -100117;
    private Context context;
    private NotificationManager notificationManager;

    public static PushHandler get(Context context) {
        if (instance == null) {
            instance = new PushHandler(context);
        }
        return instance;
    }


    private PushHandler(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Used with payloads that are already decoded, such as those replayed from NotificationStore.
     * Extras that match neither class are ignored.
     */
    public void handlePush(String extra, Object data) {
        if (extra.equals(ConnectionPushData.class.getName())) {
            handleConnectionPush((ConnectionPushData) data);
        } else if (extra.equals(RequestIdObj.class.getName())) {
            handleReminderPush((RequestIdObj) data);
        }
    }

    public void handlePush(String extra, String data) {
        if (extra.equals(ConnectionPushData.class.getName())) {
            handleConnectionPush(GSON.fromJson(data, ConnectionPushData.class));
        } else if (extra.equals(RequestIdObj.class.getName())) {
            handleReminderPush(GSON.fromJson(data, RequestIdObj.class));
        }
    }

    private void handleReminderPush(RequestIdObj data) {
        String title = context.getString(R.string.old_request_push_title);
        String content = context.getString(R.string.old_request_push_body);
        // The long id is folded into int range by the remainder: 2147483650 gives 3, and values
        // below Integer.MAX_VALUE stay unchanged.
        int id = (int) (data.getId() % Integer.MAX_VALUE);

        Intent intent = new Intent(context, MyRequestActivity.class);
        intent.putExtra("request id", data.getId());
        // The notification id is the request code too, so each request's reminder keeps its own
        // PendingIntent and opens that request.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        displayNotification(id, title, content, notifyPendingIntent);
    }

    /**
     * Uses the same remainder folding as the reminder and new-message cases.
     */
    public void cancelNotification(long connectionId) {
        int id = (int) (connectionId % Integer.MAX_VALUE);
        notificationManager.cancel(id);
    }

    private void handleConnectionPush(ConnectionPushData cpd) {
        PendingIntent pIntent = null;
        String title = null;
        String content = null;
        // Active keeps this remainder id, while Accepted and Pending switch to the hashCode of the
        // connection id. Each case therefore gives a connection one stable id, so a repeated push
        // replaces the shown notification instead of adding another.
        int id = (int) (cpd.getConnectionId() % Integer.MAX_VALUE);
        switch (cpd.getConnectionStatus()) {
            case Accepted:
                title = context.getString(R.string.accepted);
                content = context.getString(R.string.accepted_content, cpd.getSenderName());
                pIntent = getIntentForAccepted(cpd);
                id = cpd.getConnectionId().hashCode();
                break;
            case Pending:
                title = context.getString(R.string.new_offer);
                content = context.getString(R.string.offer_content, cpd.getSenderName(), cpd.getFromAmount(),
                        cpd.getFromCurrency(), cpd.getToAmount(), cpd.getToCurrency());
                pIntent = getIntentForPending(cpd);
                id = cpd.getConnectionId().hashCode();
                // The stored key is the same id the notification is shown under, so
                // NotificationStore can cancel it by parsing the key. Replays from the scheduler
                // come back here and overwrite the same entry, and startScheduler does nothing
                // once it has started.
                NotificationStore.get(context).addNotification(String.valueOf(id), cpd);
                RecurrentNotificationScheduler.get(context).startScheduler();
                break;
            case Active:
                title = context.getString(R.string.new_msg);
                content = cpd.getLastMsg();
                pIntent = getIntentForAccepted(cpd);
                break;
            default:
                break;
        }


        displayNotification(id, title, content, pIntent);
    }

    private PendingIntent getIntentForPending(ConnectionPushData cpd) {
        Intent intent = new Intent(context, MainActivity.class);
        intent = addExtras(intent, cpd);
        // All offer notifications share request code 0 and the same target, so FLAG_UPDATE_CURRENT
        // leaves one PendingIntent whose extras are those of the latest offer built.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return notifyPendingIntent;
    }

    private PendingIntent getIntentForAccepted(ConnectionPushData cpd) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent = addExtras(intent, cpd);
        // The parent stack is built so that Back from the chat goes to its declared parent instead
        // of leaving the app. Each chat has its own request code, so each notification opens its
        // own chat.
        PendingIntent notifyPendingIntent = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(intent)
                .getPendingIntent(cpd.getConnectionId().hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        return notifyPendingIntent;
    }

    private Intent addExtras(Intent intent, ConnectionPushData cpd) {
        // The offer summary is the from amount and symbol, a space, the arrow symbol, then the to
        // amount and symbol. The currency extras carry symbols, while the code extras carry the
        // raw currency values.
        String offer = cpd.getFromAmount() + CurrencyUtils.getCurrencySymbol(cpd.getFromCurrency()) + " " +
                Utils.getSymbolFromCode(Utils.ARROW_CODE) + cpd.getToAmount() + CurrencyUtils.getCurrencySymbol(cpd.getToCurrency());
        intent.putExtra("name", cpd.getSenderName());
        intent.putExtra("image_url", cpd.getSenderProfileImageURL());
        intent.putExtra("suggestion", offer);
        intent.putExtra("from currency", CurrencyUtils.getCurrencySymbol(cpd.getFromCurrency()));
        intent.putExtra("initiator_id", cpd.getInitiatorId());
        intent.putExtra("to currency", CurrencyUtils.getCurrencySymbol(cpd.getToCurrency()));
        intent.putExtra("from code", cpd.getFromCurrency());
        intent.putExtra("to code", cpd.getToCurrency());
        intent.putExtra("chat id", cpd.getConnectionId());
        return intent;
    }

    /**
     * Takes the int id directly; NotificationStore passes its parsed key here.
     */
    public void removeNotification(int id) {
        notificationManager.cancel(id);
    }

    private void displayNotification(int id, String title, String content, PendingIntent openIntent) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel removes the notification on tap. The vibration pattern waits 500 ms,
        // vibrates for 500 ms and pauses for 500 ms. Calling notify with an existing id replaces
        // that notification.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.verto)
                        .setTicker(title)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setSound(uri)
                        .setVibrate(new long[]{500, 500, 500})
                        .setContentIntent(openIntent);

        notificationManager.notify(id, builder.build());
    }
}
