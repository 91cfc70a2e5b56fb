/*
 * Exercises the request panel inside MainActivity, using helpers inherited from MainScreen to sign
 * in, start the activity, wait and click. Tests type on the panel's own keypad, pick currencies
 * from its chooser dialog, swap sides and confirm. They then check the stored backend request, the
 * saved preferences, the subtitle and the suggestion rows. The field a holds the current test's
 * activity, and press, amounts, flag and choose all read from it, so start must have set it before
 * they run.
 */
package com.miderex.pali.newrequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.miderex.backend.Model;
import com.miderex.pali.R;
import com.miderex.pali.RequestManager;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.main.MainScreen;
import com.miderex.vertojoint.objects.RequestType;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddNewRequestFragmentTest extends MainScreen {
    private MainActivity a;

    @Test
    public void aRequestMadeInThePanelIsSentShownAndKept() throws Exception {
        usdForIls(signIn("IL", "Jerusalem"));
        a = start(LAT, LON);
        shownList(a);
        // Input starts only after the detected city is known and the opening rate dialog has
        // closed. The city is later checked in the stored request.
        waitFor(() -> "Jerusalem".equals(RequestManager.get().getCity()) && rated());
        press(R.id.fab);
        View origami = a.findViewById(R.id.origami);
        ViewGroup parent = (ViewGroup) origami.getParent();
        // The panel is the last child of its parent, so it is drawn over its siblings. After
        // confirming, it no longer is.
        assertSame(origami, parent.getChildAt(parent.getChildCount() - 1));
        assertEquals("ILS USD", text(a, R.id.from_currency_text) + " " + text(a, R.id.to_currency_text));
        // At the test rate, 1000 shekels give 270 dollars. Delete then drops the last digit, and
        // the other field follows to 27.
        press(R.id.key_1, R.id.key_0, R.id.key_0, R.id.key_0);
        assertEquals("1000 270", amounts());
        press(R.id.delete);
        assertEquals("100 27", amounts());
        choose(R.id.to_layout, 1);
        // Picking EUR asks for a new rate, so the amounts are waited for rather than read at once:
        // 100 shekels now give 24 euro.
        waitFor(() -> amounts().equals("100 24"));
        assertEquals("EUR", text(a, R.id.to_currency_text));

        press(R.id.confirm_request);
        waitFor(() -> text(a, R.id.subtitle).equals("100₪ = 24€"));
        // Index 1 is the second request the backend holds, the one this panel just sent.
        Model.Request r = BACKEND.getRequests().get(1);
        assertEquals("100 ILS 24 EUR I_HAVE Jerusalem " + LAT + " " + LON, r.fromAmount + " " + r.fromCurrency + " "
                + r.toAmount + " " + r.toCurrency + " " + r.requestType + " " + r.city + " " + r.latitude + " " + r.longitude);
        // The sent request is also kept as JSON under new_requests in the Prefs file, and it is
        // matched here by its id and its target currency.
        String kept = app().getSharedPreferences("Prefs", 0).getString("new_requests", "");
        assertTrue(kept, kept.contains("{\"requestId\":" + r.id + ",") && kept.contains("\"toCurrency\":\"EUR\""));
        assertEquals("100₪ → 24€", text(shownList(a).getChildAt(0), R.id.offer));
        assertNotSame(origami, parent.getChildAt(parent.getChildCount() - 1));
    }

    @Test
    public void theKeypadTakesWholeNumbersAndTheOtherFieldFollowsTheRate() throws Exception {
        signIn("IL", "Jerusalem");
        a = start(LAT, LON);
        waitFor(() -> a.findViewById(R.id.progress_bar).getVisibility() == View.GONE && rated());
        // One more simulated second lets delayed main-looper work queued during start run before
        // the keypad is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(R.id.confirm_request);
        assertEquals(a.getString(R.string.missing_details), ShadowToast.getTextOfLatestToast());
        // A lone zero is accepted as text, so both fields show 0, but confirming is refused with
        // the zero message.
        press(R.id.key_0, R.id.confirm_request);
        assertEquals("0 0", amounts());
        assertEquals(a.getString(R.string.cant_have_zero), ShadowToast.getTextOfLatestToast());
        press(R.id.key_5);
        ((EditText) a.findViewById(R.id.i_have_edittext)).append(".");
        assertEquals("5 1", amounts());

        // Tapping the need field moves input there. Delete clears its 1, and 2 then 7 make 27
        // dollars, for which the given side becomes 99 shekels.
        press(R.id.i_need_edittext, R.id.delete, R.id.key_2, R.id.key_7);
        assertEquals("99 27", amounts());
        press(R.id.confirm_request);
        waitFor(() -> BACKEND.getRequests().size() == 1);
        assertEquals(RequestType.I_NEED, BACKEND.getRequests().get(0).requestType);
        // I_NEED: the margin is against the amount the user gives (99₪; the shop asks 101₪)
        waitFor(() -> text(a, R.id.subtitle).equals("99₪ = 27$"));
        assertEquals("\u200e-2₪", text(shownList(a).getChildAt(0), R.id.margin));

        choose(R.id.from_layout, 1);
        // The need side stays at 27 dollars while the given side is recomputed in euro as 24.
        waitFor(() -> amounts().equals("24 27"));
        ((AddNewRequestFragment) a.getFragmentManager().findFragmentById(R.id.add_new_request_fragment)).swap(null);
        waitFor(AddNewRequestFragmentTest::rated);
        assertEquals("USD EUR", text(a, R.id.from_currency_text) + " " + text(a, R.id.to_currency_text));
        assertEquals(R.drawable.us, flag(R.id.from_currency_flag));
        assertEquals(R.drawable.eu, flag(R.id.to_currency_flag));
    }

    @Test
    public void aRequestConfirmedAsTheScreenIsLeftIsStillShown() throws Exception {
        signIn("IL", "Jerusalem");
        a = start(LAT, LON);
        waitFor(() -> a.findViewById(R.id.progress_bar).getVisibility() == View.GONE && rated());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(R.id.key_1, R.id.key_0, R.id.key_0);
        a.findViewById(R.id.confirm_request).performClick();
        leave();
        waitFor(() -> text(a, R.id.subtitle).equals("100₪ = 27$"));
    }

    @Test
    public void theCurrenciesStartWithDollarEuroPoundAndTheLocalOneWithoutRepeats() throws Exception {
        List<String> codes = currencyCodes("JP", 35.68, 139.69);
        assertEquals(List.of("USD", "EUR", "GBP", "JPY"), codes.subList(0, 4));
        assertEquals(codes.size(), new HashSet<>(codes).size());
        assertTrue(codes.contains("ILS"));
        a.finish();
        // A euro country's currency is already at the top: it is not listed again.
        codes = currencyCodes("DE", 52.52, 13.40);
        assertEquals(List.of("USD", "EUR", "GBP"), codes.subList(0, 3));
        assertEquals(codes.size(), new HashSet<>(codes).size());
    }

    private List<String> currencyCodes(String country, double lat, double lon) throws Exception {
        signIn(country, "Capital");
        // The local country is set on the singleton too, which is where the chooser's fourth
        // currency comes from in the JP case.
        RequestManager.get().setLocalCountryCode(country);
        a = start(lat, lon);
        press(R.id.from_layout);
        RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            CurrencyHolder h = row(rows, i);
            // The first three characters of each row's name are taken as its code, and every row
            // must also show a flag.
            codes.add(text(h.name).substring(0, 3));
            assertNotNull(codes.get(i), h.flag.getDrawable());
        }
        return codes;
    }

    /** The exchange rate asked when the panel was made has come (its progress dialog is gone). */
    private static boolean rated() {
        // This is also true when no dialog was ever shown.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    private int flag(int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String amounts() {
        return text(a, R.id.i_have_edittext) + " " + text(a, R.id.i_need_edittext);
    }

    private void press(int... ids) {
        for (int id : ids) {
            click(a.findViewById(id));
        }
    }

    /** Opens the currency chooser of one side and picks the row at that position. */
    private void choose(int side, int position) {
        press(side);
        Dialog chooser = ShadowDialog.getLatestDialog();
        click(row((RecyclerView) chooser.findViewById(R.id.my_recycler_view), position).itemView);
        // Picking a row must close the chooser.
        assertFalse(chooser.isShowing());
    }
}
