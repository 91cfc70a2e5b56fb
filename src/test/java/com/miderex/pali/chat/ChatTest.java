/*
 * Exercises the chat list and the chat screen against the in-process backend. Each test starts
 * from one accepted connection between the user and another user, with the user's id stored in
 * Prefs. Tests open screens with Robolectric, wait on the main looper for network answers, and
 * read rows straight from the adapter. The push tests deliver through a Parse receive broadcast or
 * through PushHandler, then check which chat a push is added to and how notifications and the read
 * id change.
 */
package com.miderex.pali.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miderex.MainLooper;
import com.miderex.backend.BackendServer;
import com.miderex.backend.Model;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.RequestManager;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.push.PushHandler;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.miderex.pali.push.objects.PushData;
import com.miderex.pali.push.objects.RequestIdObj;
import com.miderex.vertojoint.objects.ConnectionStatus;
import com.miderex.vertojoint.objects.RequestType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final BackendServer backend = BackendServer.get();
    private long me;
    private long dana;
    private long chatId;

    @Before
    public void aChatWithDana() {
        me = backend.signUp("me@example.com", null, "Me", null);
        dana = backend.signUp("dana@example.com", null, "Dana", null);
        // The request belongs to the other user; connecting the user to it creates the chat whose
        // id every test uses.
        long request = backend.addRequest(dana, 32.08, 34.78, 360, "ILS", 100, "USD", RequestType.I_HAVE);
        chatId = backend.connect(me, request);
        backend.accept(chatId);
        // The user's id is stored in Prefs before any screen is built.
        Prefs.get(app).setUserId(me);
    }

    private Intent chatIntent(long initiator) {
        // These are the extras ChatActivity is opened with. The initiator id decides which side
        // the opening greeting appears on.
        return new Intent(app, ChatActivity.class).putExtra("name", "Dana").putExtra("chat id", chatId)
                .putExtra("initiator_id", initiator).putExtra("from code", "USD").putExtra("to code", "ILS");
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.my_recycler_view);
    }

    /** Row i of the chat as the adapter binds it. */
    private static View row(ChatActivity chat, int i) {
        RecyclerView rv = list(chat);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // A fresh holder is created and bound for each call, so rows can be read without laying
        // out the RecyclerView.
        RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(h, i);
        return h.itemView;
    }

    private static String text(ChatActivity chat, int i) {
        return ((TextView) row(chat, i).findViewById(R.id.message_text)).getText().toString();
    }

    /** Whether row i is on the user's own side, the end side. */
    private static boolean mine(ChatActivity chat, int i) {
        // The user's own rows have END in their gravity; the mask ignores any vertical gravity
        // bits.
        return (((LinearLayout) row(chat, i)).getGravity() & Gravity.END) == Gravity.END;
    }

    private static ChatActivity openAndLoad(Intent intent) {
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The progress bar going away marks the end of the history load.
        MainLooper.idleUntil(() -> chat.findViewById(R.id.chat_progress_bar).getVisibility() == View.GONE);
        return chat;
    }

    @Test
    public void theChatButtonListsTheChatsAndATapOpensOne() {
        // One stored message, so the chat list can show it as the chat's last message.
        backend.addMessage(chatId, dana, "See you at noon");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.chat_button).performClick();
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatsListActivity.class.getName(), listIntent.getComponent().getClassName());

        Activity chats = Robolectric.buildActivity(ChatsListActivity.class, listIntent).setup().get();
        RecyclerView rv = list(chats);
        // The list fills from a network answer, so the test waits until the adapter holds the one
        // chat.
        MainLooper.idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // Measuring and laying out creates the child views, and the click below needs a child
        // view.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        View row = rv.getChildAt(0);
        assertEquals("Dana", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("See you at noon", ((TextView) row.findViewById(R.id.last_message)).getText().toString());
        row.performClick();

        Intent chat = shadowOf(chats).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Dana", chat.getStringExtra("name"));
        assertEquals(chatId, chat.getLongExtra("chat id", 0));
        assertEquals(me, chat.getLongExtra("initiator_id", 0));
        assertEquals("USD", chat.getStringExtra("from code"));
        assertEquals("ILS", chat.getStringExtra("to code"));
        // The suggestion text begins with the request's amount of 100.
        assertTrue(chat.getStringExtra("suggestion"), chat.getStringExtra("suggestion").startsWith("100"));
    }

    @Test
    public void theHistoryShowsAndSentMessagesAreShownAndStored() {
        backend.addMessage(chatId, dana, "Hello");
        backend.addMessage(chatId, me, "Hi Dana");
        ChatActivity chat = openAndLoad(chatIntent(me));
        assertEquals(2, list(chat).getAdapter().getItemCount());
        assertEquals("Hello", text(chat, 0));
        assertFalse(mine(chat, 0));
        assertEquals("Hi Dana", text(chat, 1));
        assertTrue(mine(chat, 1));

        EditText field = (EditText) chat.findViewById(R.id.message_edit_text);
        // The surrounding spaces are trimmed before sending, and the field is cleared afterwards.
        field.setText("  Noon?  ");
        chat.findViewById(R.id.message_send).performClick();
        assertEquals("Noon?", text(chat, 2));
        assertEquals("", field.getText().toString());
        field.setText("OK");
        // The Done key sends the message just as the button does.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A blank message is not sent, so the count stays at four: two history rows and two sent
        // messages.
        field.setText("   ");
        chat.findViewById(R.id.message_send).performClick();
        assertEquals(4, list(chat).getAdapter().getItemCount());
        // Sending reaches the backend in the background; waiting until it holds four messages
        // confirms that both were stored, in order.
        MainLooper.idleUntil(() -> backend.getMessages(chatId).size() == 4);
        List<Model.Message> stored = backend.getMessages(chatId);
        assertEquals("Noon?", stored.get(2).text);
        assertEquals("OK", stored.get(3).text);
    }

    @Test
    public void anEmptyHistoryStartsWithTheInitiatorsGreetingOnTheInitiatorsSide() {
        // With an empty history, row 0 is the greeting and appears on the initiator's side. With
        // the user as initiator, row 0 is the user's own and row 1 is the other side's; with the
        // other user as initiator, the sides swap.
        ChatActivity mine = openAndLoad(chatIntent(me));
        assertEquals(app.getString(R.string.my_start_message), text(mine, 0));
        assertTrue(mine(mine, 0));
        assertFalse(mine(mine, 1));
        ChatActivity theirs = openAndLoad(chatIntent(dana));
        assertEquals(app.getString(R.string.my_start_message), text(theirs, 0));
        assertFalse(mine(theirs, 0));
        assertTrue(mine(theirs, 1));
    }

    @Test
    public void aBackendErrorShowsTheServerErrorToast() {
        ChatActivity chat = openAndLoad(chatIntent(me));
        // From here on every backend call fails, so the send below ends in an error.
        backend.setFailing(true);
        ((EditText) chat.findViewById(R.id.message_edit_text)).setText("Noon?");
        chat.findViewById(R.id.message_send).performClick();
        String error = app.getString(R.string.server_error);
        MainLooper.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // Reset so that the next wait needs a new toast, this time from loading a freshly opened
        // chat.
        ShadowToast.reset();
        Robolectric.buildActivity(ChatActivity.class, chatIntent(me)).setup();
        MainLooper.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCalculatorConvertsBothWaysAndReportsAFailure() {
        ChatActivity chat = openAndLoad(chatIntent(me));
        shadowOf(chat).clickMenuItem(R.id.action_calculator);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.calculator_view).getVisibility());
        EditText have = (EditText) chat.findViewById(R.id.i_have_edittext);
        EditText need = (EditText) chat.findViewById(R.id.i_need_edittext);
        // Expected values are computed from the backend's own rates, so the test does not depend
        // on what those rates are.
        double rate = backend.getRates().rate("USD", "ILS");

        have.requestFocus();
        have.setText("100");
        need.requestFocus();
        // The need field should show the rounded product; for example, a rate of 3.7 would give
        // 370.
        String needText = String.valueOf(Math.round(100 * rate));
        MainLooper.idleUntil(() -> needText.equals(need.getText().toString()));
        // No dialog is left showing once the conversion has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        need.setText("1000");
        // Done on the need field converts the other way, using the ILS to USD rate.
        need.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String haveText = String.valueOf(Math.round(1000 * backend.getRates().rate("ILS", "USD")));
        MainLooper.idleUntil(() -> haveText.equals(have.getText().toString()));

        backend.setFailing(true);
        need.setText("2000");
        need.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String error = app.getString(R.string.server_error);
        MainLooper.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the failed conversion, the have field still shows the previous result.
        assertEquals(haveText, have.getText().toString());
    }

    private void push(String extra, ConnectionStatus status, long connection, String text) throws Exception {
        // The payload is nested twice: the ConnectionPushData as JSON inside a PushData that also
        // holds the type name, placed under dataObj in the com.parse.Data extra of a Parse receive
        // broadcast.
        Gson gson = new Gson();
        ConnectionPushData data = new ConnectionPushData(connection, dana, 360, 100, "ILS", "USD", "Dana", null, status, text);
        String envelope = gson.toJson(new PushData(gson.toJson(data), extra));
        Intent intent = new Intent("com.parse.push.intent.RECEIVE")
                .putExtra("com.parse.Data", new JSONObject().put("dataObj", new JSONObject(envelope)).toString());
        app.sendBroadcast(intent);
        // Idling lets the receiver run before the caller checks the list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushForTheOpenChatIsAppendedAndTheChatIsMarkedRead() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Delivered while no chat screen is open, the push posts one notification.
        PushHandler.get(app).handlePush(ConnectionPushData.class.getName(),
                new ConnectionPushData(chatId, me, 360, 100, "ILS", "USD", "Dana", null, ConnectionStatus.Active, "Hi"));
        assertEquals(1, shadowOf(nm).size());
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent(me)).setup();
        // Opening that chat removes its notification.
        assertEquals(0, shadowOf(nm).size());
        ChatActivity chat = controller.get();
        MainLooper.idleUntil(() -> chat.findViewById(R.id.chat_progress_bar).getVisibility() == View.GONE);

        // A push for the open chat adds a row from the other side after the two loaded rows.
        push(ConnectionPushData.class.getName(), ConnectionStatus.Active, chatId, "Where are you?");
        assertEquals(3, list(chat).getAdapter().getItemCount());
        assertEquals("Where are you?", text(chat, 2));
        assertFalse(mine(chat, 2));

        // The read id is reset first, so only the pause can set it back to this chat.
        RequestManager.get().setReadId(-1);
        controller.pause();
        assertEquals(chatId, RequestManager.get().getReadId());
        controller.resume();
        // After resume the list is back to two rows, the count it showed before the push.
        MainLooper.idleUntil(() -> list(chat).getAdapter().getItemCount() == 2);
        push(ConnectionPushData.class.getName(), ConnectionStatus.Active, chatId, "Still there?");
        assertEquals("Still there?", text(chat, 2));
    }

    @Test
    public void pushesForOtherChatsOrOfOtherKindsAreIgnored() throws Exception {
        ChatActivity chat = openAndLoad(chatIntent(me));
        // Each of the three pushes differs in one way from the appended kind: another chat id, a
        // status other than Active, and a type other than ConnectionPushData. The list keeps its
        // two rows.
        push(ConnectionPushData.class.getName(), ConnectionStatus.Active, chatId + 1, "other chat");
        push(ConnectionPushData.class.getName(), ConnectionStatus.Accepted, chatId, "accepted");
        push(RequestIdObj.class.getName(), ConnectionStatus.Active, chatId, "reminder");
        assertEquals(2, list(chat).getAdapter().getItemCount());
    }
}
