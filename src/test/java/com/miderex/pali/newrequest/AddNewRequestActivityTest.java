/*
 * Tests the screen that makes a new exchange request: its currency choosers, its two amount fields
 * that follow each other through the rate, swapping sides, and the checks on confirm. Helpers open
 * the screen, pick chooser rows and type amounts. Before the next assertion, each one waits in
 * settle until the dialog a pick or swap showed has closed. Confirmed requests are read back from
 * the RequestManager singleton, and one test hands the result to MainActivity by hand.
 */
package com.miderex.pali.newrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.MainLooper;
import com.miderex.backend.BackendServer;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;
import com.miderex.pali.RequestManager;
import com.miderex.pali.main.MainActivity;
import com.miderex.vertojoint.objects.RequestType;
import com.miderex.vertojoint.requests.AddRequestRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddNewRequestActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private AddNewRequestActivity open(Intent intent) {
        AddNewRequestActivity a = Robolectric.buildActivity(AddNewRequestActivity.class, intent).setup().get();
        // settle reads the latest dialog, so this relies on the screen showing one as it opens.
        settle();
        return a;
    }

    /** Waits for the rate that a currency pick or swap asked for. */
    private static void settle() {
        MainLooper.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens a chooser and picks a row (0 USD, 1 EUR, 2 GBP). */
    private static void pick(Activity a, int chooser, int row) {
        a.findViewById(chooser).performClick();
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view);
        // Measuring and laying out the dialog's list by hand gives it view holders, and the 500 by
        // 2000 size leaves room for the rows asked for. Without this,
        // findViewHolderForAdapterPosition could return null.
        list.measure(0, 0);
        list.layout(0, 0, 500, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        EditText field = (EditText) a.findViewById(id);
        // Focus is set before the text, in the same order as a user's typing.
        field.requestFocus();
        field.setText(value);
    }

    @Test
    public void aConfirmedRequestIsSentByMainActivityWhichShowsItsSuggestions() {
        BackendServer backend = BackendServer.get();
        Prefs.get(app).setUserId(backend.signUp("me@example.com", null, "Me", null));
        backend.addRequest(backend.signUp("dan@example.com", null, "Dan", null), 32.08, 34.78,
                100, "USD", 90, "EUR", RequestType.I_HAVE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.08);
        here.setLongitude(34.78);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainLooper.idleUntil(() -> main.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);

        // The request code 1002 is passed here and is checked below as the result code of the new
        // screen.
        main.startActivityForResult(new Intent(main, AddNewRequestActivity.class)
                .putExtra(AddNewRequestActivity.LATITUDE, 32.08).putExtra(AddNewRequestActivity.LONGITUDE, 34.78), 1002);
        // Robolectric records the intent instead of starting the screen, so the test builds the
        // screen from that intent. The same intent is later handed back together with the result.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        AddNewRequestActivity add = open(started);
        // Row 1 of the from chooser is EUR, so 92 becomes the amount of euro given.
        pick(add, R.id.from_layout, 1);
        type(add, R.id.i_have_edittext, "92");
        add.findViewById(R.id.confirm_request).performClick();

        AddRequestRequest request = RequestManager.get().getRequest();
        assertEquals("EUR 92", request.getFromCurrency() + " " + request.getFromAmount());
        assertTrue(add.isFinishing() && shadowOf(add).getResultCode() == 1002);

        // Delivering the result by hand lets MainActivity act on the stored request. Its subtitle
        // then pairs the 92 euro with the request's computed dollar amount. Dan's request at the
        // same point gives the suggestion list at least one row.
        shadowOf(main).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        MainLooper.idleUntil(() -> !text(main, R.id.subtitle).isEmpty());
        assertEquals("92€ = " + request.getToAmount() + "$", text(main, R.id.subtitle));
        assertTrue(((RecyclerView) main.findViewById(R.id.main_recycler_view)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void choosersSetCodeAndFlagTypingRecomputesTheOtherAmountAndSwapTurnsThePair() {
        AddNewRequestActivity add = open(new Intent(app, AddNewRequestActivity.class));
        pick(add, R.id.from_layout, 1);
        pick(add, R.id.to_layout, 2);
        assertEquals("EUR", text(add, R.id.from_currency_text));
        assertEquals("GBP", text(add, R.id.to_currency_text));
        assertEquals(R.drawable.eu, shadowOf(((ImageView) add.findViewById(R.id.from_currency_flag)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.gb, shadowOf(((ImageView) add.findViewById(R.id.to_currency_flag)).getDrawable()).getCreatedFromResId());
        // Typing 100 into the need field makes the have field follow: 100 GBP needed costs 116 EUR
        // at the rate the backend gives.
        type(add, R.id.i_need_edittext, "100");
        assertEquals("116", text(add, R.id.i_have_edittext));

        // Swapping flips the codes and flags and asks for a new rate, so settle must run before
        // anything is read. The 100 that was typed stays, and the have side becomes 85 GBP.
        add.findViewById(R.id.swap).performClick();
        settle();
        assertEquals("GBP", text(add, R.id.from_currency_text));
        assertEquals("EUR", text(add, R.id.to_currency_text));
        assertEquals("85", text(add, R.id.i_have_edittext));
        add.findViewById(R.id.confirm_request).performClick();
        AddRequestRequest request = RequestManager.get().getRequest();
        // The request keeps the typed need side fixed: 85 GBP given for 100 EUR, with type I_NEED.
        assertEquals("GBP 85 EUR 100 I_NEED", request.getFromCurrency() + " " + request.getFromAmount() + " "
                + request.getToCurrency() + " " + request.getToAmount() + " " + request.getRequestType());
    }

    @Test
    public void confirmRefusesAMissingOrZeroAmount() {
        AddNewRequestActivity add = open(new Intent(app, AddNewRequestActivity.class));
        // Clearing the singleton first means that a null at the end proves neither click built a
        // request.
        RequestManager.get().setRequest(null);
        add.findViewById(R.id.confirm_request).performClick();
        assertEquals(app.getString(R.string.missing_details), ShadowToast.getTextOfLatestToast());
        // Zero counts as a present amount, so it passes the missing check and meets the zero check
        // instead.
        type(add, R.id.i_have_edittext, "0");
        add.findViewById(R.id.confirm_request).performClick();
        assertEquals(app.getString(R.string.cant_have_zero), ShadowToast.getTextOfLatestToast());
        assertTrue(RequestManager.get().getRequest() == null && !add.isFinishing());
    }
}
