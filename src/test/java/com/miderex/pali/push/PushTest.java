/*
 * Feeds pushes into the app the way the Parse receiver gets them. It then checks the resulting
 * notifications, their tap intents, the NotificationStore and the reminder alarm. Each payload is
 * wrapped twice: the object is turned into JSON, wrapped in PushData with its class name, and put
 * under dataObj, and the handler picks the type by that name. Every push ends by idling the main
 * looper, so the receiver has run before any assertion.
 */
package com.miderex.pali.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.miderex.pali.R;
import com.miderex.pali.chat.ChatActivity;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.myrequests.MyRequestActivity;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.miderex.pali.push.objects.PushData;
import com.miderex.pali.push.objects.RequestIdObj;
import com.miderex.vertojoint.objects.ConnectionStatus;
import com.parse.ParsePushBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    private final AlarmManager am = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);

    /** Delivers a push the way Parse does. */
    private void push(String json) {
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void push(Object data) {
        Gson gson = new Gson();
        push("{\"dataObj\": " + gson.toJson(new PushData(gson.toJson(data), data.getClass().getName())) + "}");
    }

    private static ConnectionPushData offer(long id, ConnectionStatus status) {
        // Every offer shares these fields, so the tests differ only in connection id and status.
        return new ConnectionPushData(id, 7L, 100, 370, "USD", "ILS", "Dana", "http://img/d.png", status, "hi there");
    }

    private Notification shown(int id) {
        return shadowOf(nm).getNotification(id);
    }

    private Intent[] opens(Notification n) {
        // Only an activity PendingIntent carries the saved intents, so that is checked first. The
        // returned array is the back stack, with the last intent on top.
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        return shadowOf(n.contentIntent).getSavedIntents();
    }

    @Test
    public void aPendingOfferIsNotifiedStoredAndRemindedOnce() {
        push(offer(5L, ConnectionStatus.Pending));
        // Two pending offers arrive. Notification 5 is shown, yet its tap intent carries chat id
        // 6, from the newer offer. Offer 6 is stored, and the two pushes schedule only one alarm.
        push(offer(6L, ConnectionStatus.Pending));
        Notification n = shown(5);
        assertEquals("New exchange offer", shadowOf(n).getContentTitle().toString());
        assertEquals("Dana offers 100 USD for 370 ILS", shadowOf(n).getContentText().toString());
        Intent open = opens(n)[0];
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("100$ \u2192370₪", open.getStringExtra("suggestion"));
        assertEquals(6L, open.getLongExtra("chat id", 0));
        assertEquals(6L, (long) NotificationStore.get(app).getNotification("6", ConnectionPushData.class).getConnectionId());
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, shadowOf(am).getScheduledAlarms().get(0).getIntervalMs());
    }

    @Test
    public void acceptedAndMessagePushesOpenTheChatAndBadPushesAreDropped() {
        push(offer(8L, ConnectionStatus.Accepted));
        push(offer(9L, ConnectionStatus.Active));
        assertEquals("Dana accepted your request. Tap to chat.", shadowOf(shown(8)).getContentText().toString());
        assertEquals("hi there", shadowOf(shown(9)).getContentText().toString());
        Intent[] stack = opens(shown(9));
        assertEquals(2, stack.length);
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), stack[1].getComponent().getClassName());
        assertEquals(9L, stack[1].getLongExtra("chat id", 0));
        assertEquals("USD", stack[1].getStringExtra("from code"));
        assertEquals(8L, opens(shown(8))[1].getLongExtra("chat id", 0));

        // A body that is not JSON, and one with no dataObj, must add no notification. Accepted and
        // active offers are not stored either, so the store stays empty.
        push("{not json");
        push("{\"other\": {}}");
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        assertTrue(NotificationStore.get(app).getAllNotificationsDataList(ConnectionPushData.class).isEmpty());
    }

    @Test
    public void aReminderPushOpensMyRequests() {
        push(new RequestIdObj(12L));
        // Reminder notifications take the request id as their notification id.
        push(new RequestIdObj(13L));
        Notification n = shown(12);
        assertEquals(app.getString(R.string.old_request_push_title), shadowOf(n).getContentTitle().toString());
        Intent open = opens(n)[0];
        assertEquals(MyRequestActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(12L, open.getLongExtra("request id", 0));
    }

    @Test
    public void theAlarmReshowsPendingOffersUntilTheyAreAnswered() throws Exception {
        push(offer(5L, ConnectionStatus.Pending));
        ScheduledAlarm alarm = shadowOf(am).getScheduledAlarms().get(0);
        // Clearing every notification first means only the alarm's own reshow can make
        // notification 5 appear.
        nm.cancelAll();
        fire(alarm);
        assertNotNull(shown(5));

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Answering the pending offer's dialog with no cancels its notification and empties the
        // store.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertNull(shown(5));
        assertTrue(NotificationStore.get(app).getAllNotificationsDataList(ConnectionPushData.class).isEmpty());

        // With the store empty, the alarm shows nothing and is cancelled.
        fire(alarm);
        assertNull(shown(5));
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }

    private void fire(ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationIdsComeFromConnectionIdsAndTheExtraNamesThePayloadClass() {
        // 2147483650 is above Integer.MAX_VALUE. The accepted notification uses Long.hashCode as
        // its id, which for this value is -2147483646.
        long big = 2147483650L;
        push(offer(big, ConnectionStatus.Accepted));
        assertNotNull(shown(Long.valueOf(big).hashCode()));
        push(offer(big, ConnectionStatus.Active));
        // The message push of the same connection is posted under id 3 instead.
        assertNotNull(shown(3));
        // Cancelling by connection id removes the message notification but leaves the accepted
        // one.
        PushHandler.get(app).cancelNotification(big);
        assertNull(shown(3));
        assertNotNull(shown(Long.valueOf(big).hashCode()));

        // An unknown class name makes the push be dropped.
        PushHandler.get(app).handlePush("com.example.Other", "{\"id\": 4}");
        assertNull(shown(4));
        // The Object cast picks the overload that takes an already built payload instead of JSON
        // text.
        PushHandler.get(app).handlePush(RequestIdObj.class.getName(), (Object) new RequestIdObj(4L));
        assertNotNull(shown(4));
    }
}
