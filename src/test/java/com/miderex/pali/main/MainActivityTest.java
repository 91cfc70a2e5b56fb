/*
 * Tests of the main screen, built on MainScreen's helpers. Each test first signs in a fresh user,
 * whose location fixes geocode to a chosen country and city. It then seeds the shared backend with
 * requests, connections, messages or pending notifications, and starts MainActivity after a
 * simulated location fix. waitFor advances the main looper clock until the list, the toolbar, a
 * dialog, the backend or the notification store reaches the expected state. start() closes the
 * previous screen, so one test can open several screens in turn.
 */
package com.miderex.pali.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import com.miderex.MainLooper;
import com.miderex.pali.R;
import com.miderex.pali.RequestManager;
import com.miderex.pali.about.AboutActivity;
import com.miderex.pali.chat.ChatActivity;
import com.miderex.pali.dialog.PendingRequestItemHolder;
import com.miderex.pali.offer.ChangeItemHolder;
import com.miderex.pali.push.NotificationStore;
import com.miderex.pali.push.objects.ConnectionPushData;
import com.miderex.vertojoint.objects.ConnectionStatus;
import com.miderex.vertojoint.objects.RequestType;
import com.miderex.vertojoint.responses.GetSuggestionsResponse;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/**
 * Extending MainScreen brings the runner, the Geocoder shadow, native graphics and the teardown
 * that closes the screen.
 */
public class MainActivityTest extends MainScreen {

    @Test
    public void theFirstFixBringsTheCityAndTheSuggestionsOfTheOpenRequest() throws Exception {
        // The other person's request is seeded first: 1400 ILS for 400 USD, about 146 m from LAT,
        // LON.
        otherPerson();
        usdForIls(signIn("IL", "Jerusalem"));
        MainActivity a = start(LAT, LON);
        RecyclerView list = shownList(a);
        // The city is known only once the first fix has been geocoded.
        waitFor(() -> "Jerusalem".equals(RequestManager.get().getCity()));
        assertEquals("IL", RequestManager.get().getLocalCountryCode());
        assertEquals(R.drawable.jerusalem_bg, background(a));
        // Seven rows are expected, with the other person first and a change shop second.
        assertEquals(7, list.getAdapter().getItemCount());
        View person = list.getChildAt(0), shop = list.getChildAt(1);
        assertEquals("Other Person|400$ → 1400₪\u200e|145.83 m", cells(person, R.id.name, R.id.offer, R.id.distance));
        // The shop gives 1458₪ for the same 400$, so its margin cell shows 1400 − 1458 = −58₪.
        assertTrue(list.getChildViewHolder(shop) instanceof ChangeItemHolder);
        // I_HAVE: the margin is against the amount the user gets, and never positive
        assertEquals("Ben Yehuda Exc...|400$ → 1458₪|288.28 m|\u200e-58₪",
                cells(shop, R.id.name, R.id.offer, R.id.distance, R.id.margin));
        assertEquals("400$ = 1400₪", text(a, R.id.subtitle));
        // The toolbar has no title; the user's own request is shown in the subtitle instead.
        assertNull(((Toolbar) a.findViewById(R.id.main_toolbar)).getTitle());
        // The shop's image arrives later, so the test waits until it is set as a bitmap.
        waitFor(() -> ((ImageView) shop.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theDrawerOpensTheAboutPageAndSharesTheApp() throws Exception {
        signIn("IL", "Jerusalem");
        MainActivity a = start(LAT, LON);
        click(a.findViewById(R.id.drawer_about));
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a.findViewById(R.id.drawer_share));
        // Sharing goes through a chooser that wraps the actual share intent in EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void noRequestOpensThePanelNothingCloseWarnsAndAServerErrorToasts() throws Exception {
        signIn("IL", "Tel Aviv");
        MainActivity a = start(32.08, 34.78);
        MainLooper.idleUntil(() -> a.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && "Tel Aviv".equals(RequestManager.get().getCity()));
        // The Tel Aviv user has no open request, so no list adapter is ever set.
        assertNull(list(a).getAdapter());
        assertEquals(R.drawable.telaviv_bg, background(a));
        View origami = a.findViewById(R.id.origami);
        ViewGroup parent = (ViewGroup) origami.getParent();
        assertNotSame(origami, parent.getChildAt(parent.getChildCount() - 1));
        // One second of looper time passes before the origami view is moved to be the last child,
        // drawn above its siblings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(origami, parent.getChildAt(parent.getChildCount() - 1));
        // Suggestions that come without an open request are taken all the same.
        a.onResponse(new GetSuggestionsResponse(BACKEND.suggestionsForRequest(otherPerson(), LAT, LON).getSuggestions(), null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(origami, parent.getChildAt(parent.getChildCount() - 1));

        // In London the user's only request lies back in Jerusalem, so nothing is close. After a
        // local JPY-for-USD request is added, nothing is still close, and the empty view appears.
        long me = signIn("GB", "London");
        usdForIls(me);
        assertNothingClose(start(51.5, -0.12));
        BACKEND.addRequest(me, 51.5, -0.12, 1, "JPY", 1, "USD", RequestType.I_HAVE);
        MainActivity empty = assertNothingClose(start(51.5, -0.12));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_items).getVisibility());

        // With a failing backend, the screen's request fails and only a server-error toast is
        // expected.
        BACKEND.setFailing(true);
        MainActivity failed = start(LAT, LON);
        waitFor(() -> failed.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeAFixStopsListeningAndEachReturnListensOnce() throws Exception {
        signIn("IL", "Jerusalem");
        ShadowLocationManager platform = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // The controller is built here directly, without start(), so no fix has been given yet.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.pause().stop();
        idle();
        // Leaving before any fix must unregister the location listener.
        assertTrue(platform.getLocationUpdateListeners().isEmpty());
        c.start().resume();
        // Coming back, even after an extra pause and resume, must leave the screen listening
        // again.
        c.pause().resume();
        idle();
        assertFalse(platform.getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LON);
        platform.simulateLocation(fix);
        idle();
        // A single fix is enough: the listener is removed right after it.
        assertTrue(platform.getLocationUpdateListeners().isEmpty());
        waitFor(() -> "Jerusalem".equals(RequestManager.get().getCity())
                && c.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // This controller is not the base class's, so close() would not destroy it, and it is torn
        // down here.
        c.pause().stop().destroy();
    }

    @Test
    public void suggestionsForTheRequestOfTheIntentOrOfAResult() throws Exception {
        long me = signIn("IL", "Jerusalem");
        long first = usdForIls(me);
        long second = BACKEND.addRequest(me, LAT, LON, 100, "EUR", 400, "ILS", RequestType.I_HAVE);
        // The intent names the first request, so its figures head the screen.
        MainActivity a = start(new Intent(app(), MainActivity.class).putExtra(MainActivity.EXTRA_REQUEST_ID, first), LAT, LON);
        waitFor(() -> text(a, R.id.subtitle).equals("400$ = 1400₪"));
        // A result naming the second request switches the screen to it, here 100€ for 400₪.
        a.onActivityResult(MainActivity.REQUEST_GET_SUGGESTION_FOR_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra(MainActivity.EXTRA_REQUEST_ID, second));
        waitFor(() -> text(a, R.id.subtitle).equals("100€ = 400₪"));
    }

    @Test
    public void aPendingRequestIsAcceptedIntoTheChat() throws Exception {
        long c = pending("Other Person", usdForIls(signIn("IL", "Jerusalem")));
        MainActivity a = start(LAT, LON);
        // A single pending request is shown as a dialog with the asker's profile.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Other Person", text(d.findViewById(R.id.profile_name)));
        click(d.findViewById(R.id.yes));
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The three extras are joined so that one assertion checks them all; the source currency
        // comes as a symbol, the target as a code.
        assertEquals(c + " $ ILS", chat.getLongExtra("chat id", 0) + " " + chat.getStringExtra("from currency")
                + " " + chat.getStringExtra("to code"));
        waitFor(() -> BACKEND.getConnections().get(0).status == ConnectionStatus.Accepted);
        // Accepting also removes the pending push from the store.
        assertFalse(NotificationStore.get(app()).hasNotifications());
    }

    @Test
    public void aPendingRequestIsRejectedAndSeveralAreAnsweredFromAList() throws Exception {
        long mine = usdForIls(signIn("IL", "Jerusalem"));
        pending("A", mine);
        start(LAT, LON);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.no));
        waitFor(() -> BACKEND.getConnections().get(0).status == ConnectionStatus.Rejected);
        assertFalse(NotificationStore.get(app()).hasNotifications());

        pending("B", mine);
        pending("C", mine);
        start(LAT, LON);
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rows = (RecyclerView) d.findViewById(R.id.pending_recycler_view);
        // Two pending requests are shown as a list in one dialog instead of one at a time.
        assertEquals(2, rows.getAdapter().getItemCount());
        PendingRequestItemHolder first = row(rows, 0);
        first.accept.performClick();
        waitFor(() -> BACKEND.getConnections().stream().anyMatch(c -> c.status == ConnectionStatus.Accepted));
        // After one acceptance, one notification is left in the store.
        assertEquals(1, NotificationStore.get(app()).getAllNotificationsDataList(ConnectionPushData.class).size());
        // Row 0 is bound again from the adapter's current data before the reject button is
        // clicked.
        first = row(rows, 0);
        first.reject.performClick();
        assertFalse(NotificationStore.get(app()).hasNotifications());
        // Answering the last pending request closes the list dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void theChatButtonShowsTheUnreadCountHiddenAtZero() throws Exception {
        long me = signIn("IL", "Jerusalem");
        long other = BACKEND.signUp("o@pali.test", null, "Other", null);
        // Another user connects to the user's request, and once accepted sends three messages.
        long c = BACKEND.connect(other, usdForIls(me));
        BACKEND.accept(c);
        for (String m : new String[]{"a", "b", "c"}) {
            BACKEND.addMessage(c, other, m);
        }
        MainActivity a = start(LAT, LON);
        // The badge is checked by comparing pixels of the drawn button with an icon rendered
        // showing "3".
        waitFor(() -> badge(a, "3").sameAs(chatButton(a)));
        // The messages are fetched as the user, and a pause and resume makes the screen refresh
        // the badge, which must then be hidden.
        BACKEND.messages(c, me);
        resume();
        waitFor(() -> badge(a, null).sameAs(chatButton(a)));
    }

    /** Someone new asks to connect to the request; the push waits in the store. */
    private static long pending(String name, long request) {
        long from = BACKEND.signUp(name + "@pali.test", null, name, null);
        long c = BACKEND.connect(from, request);
        // The key is the connection id's Long hash as text; for ids below 2^32 this is the id
        // itself, so id 5 gives "5".
        NotificationStore.get(app()).addNotification("" + Long.valueOf(c).hashCode(), new ConnectionPushData(c, from,
                400, 1400, "USD", "ILS", name, null, ConnectionStatus.Pending));
        return c;
    }

    private static String cells(View row, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Texts are joined with "|", for example "Other Person|400$ → 1400₪".
            s.append(s.length() == 0 ? "" : "|").append(text(row, id));
        }
        return s.toString();
    }

    private static MainActivity assertNothingClose(MainActivity a) {
        String title = a.getString(R.string.no_close_results_title);
        // The screen is ready once the latest alert dialog carries the no-close-results title; the
        // same activity is returned so the caller can keep checking it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return a;
    }

    private static int background(MainActivity a) {
        // The shadow tells which drawable resource the background image was created from.
        return shadowOf(((ImageView) a.findViewById(R.id.background)).getDrawable()).getCreatedFromResId();
    }

    private static Bitmap chatButton(MainActivity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.chat_button)).getDrawable()).getBitmap();
    }

    /** The chat icon drawn with the badge showing num, or hiding it for null. */
    private static Bitmap badge(MainActivity a, String num) {
        // A parent is passed so the layout's own parameters apply, but the view is not attached to
        // it.
        View v = LayoutInflater.from(a).inflate(R.layout.chat_icon_indicator, new LinearLayout(a), false);
        TextView badge = (TextView) v.findViewById(R.id.chat_button_indicator);
        badge.setText(num);
        badge.setVisibility(num == null ? View.INVISIBLE : View.VISIBLE);
        v.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bitmap has the measured size of the icon, so it can match the chat button's bitmap
        // pixel for pixel.
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // Drawing real pixels needs the native graphics mode set on MainScreen.
        v.draw(new Canvas(b));
        return b;
    }
}
