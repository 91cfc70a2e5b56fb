/*
 * Checks the two kinds of suggestion rows on the main screen for a signed-in user. A change row
 * opens its web page and is logged as a click. A person row asks whether to connect and then sends
 * a connection request.
 */
package com.miderex.pali.suggestions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.miderex.backend.Model;
import com.miderex.pali.R;
import com.miderex.pali.changes.ChangeActivity;
import com.miderex.pali.main.MainActivity;
import com.miderex.pali.main.MainScreen;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SuggestionsFragmentTest extends MainScreen {

    @Test
    public void aChangeOpensItsPageAndAPersonIsAskedToConnect() throws Exception {
        long me = signIn("IL", "Jerusalem");
        long theirs = otherPerson();
        usdForIls(me);
        MainActivity a = start(LAT, LON);
        RecyclerView list = shownList(a);

        click(list.getChildAt(1));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(ChangeActivity.class.getName(), page.getComponent().getClassName());
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, page).setup().get();
        // The page URL carries the change id, both sides, the margin and the distance as query
        // parameters. The distance text is left as is, space included.
        assertEquals("http://exchange-app.example/changepage/change.php?id=9001&fromcur=USD&fromamount=400"
                        + "&tocur=ILS&toamount=1458&margin=-58&distance=288.28 m",
                shadowOf((WebView) change.findViewById(R.id.webView1)).getLastLoadedUrl());
        Locale before = Locale.getDefault();
        // Under a Persian default locale the URL must still hold the same id and margin text, so
        // this formatting must not depend on the default locale. The finally block restores the
        // locale for later tests.
        Locale.setDefault(new Locale("fa"));
        try {
            ChangeActivity persian = Robolectric.buildActivity(ChangeActivity.class, page).setup().get();
            String url = shadowOf((WebView) persian.findViewById(R.id.webView1)).getLastLoadedUrl();
            assertTrue(url, url.contains("?id=9001&") && url.contains("&margin=-58&"));
        } finally {
            Locale.setDefault(before);
        }
        // The click on the change row is logged in the backend as one Click for this user and
        // change 9001.
        waitFor(() -> BACKEND.getClicks().size() == 1);
        Model.Click c = BACKEND.getClicks().get(0);
        assertEquals(me + " 9001 Click", c.userId + " " + c.changeId + " " + c.type);

        click(list.getChildAt(0));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Other Person?", text(ask.findViewById(R.id.profile_name)));
        assertEquals("400$ → 1400₪", text(ask.findViewById(R.id.offer)));
        click(ask.findViewById(R.id.yes));
        assertEquals(a.getString(R.string.connection_request_success), ShadowToast.getTextOfLatestToast());
        // The row count stays at 6 after the request. The connection is stored with this user as
        // initiator and with the request id that otherPerson returned.
        assertEquals(6, list.getAdapter().getItemCount());
        waitFor(() -> BACKEND.getConnections().size() == 1);
        assertEquals(me + " " + theirs, BACKEND.getConnections().get(0).initiatorId + " " + BACKEND.getConnections().get(0).requestId);
    }
}
