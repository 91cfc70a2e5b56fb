/*
 * Robolectric tests of the login screen's sign-in paths. The Facebook and Google Plus accounts are
 * set on the fake Session and Plus before a button is clicked. The tests then run the main looper
 * until the screen finishes or a toast appears. Success is checked on the shared BackendServer, in
 * Prefs, and through the shared assertion from SignUpActivityTest that the main screen started and
 * the user's push channel was subscribed. The last two tests read the spans of the terms text and
 * follow each link into TermsActivity.
 */
package com.miderex.pali.login;

import static com.miderex.pali.login.SignUpActivityTest.assertStartedMainAndSubscribed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.plus.Plus;
import com.miderex.MainLooper;
import com.miderex.backend.BackendServer;
import com.miderex.backend.Model;
import com.miderex.pali.Prefs;
import com.miderex.pali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The image URL expected for the Facebook id fb42, which both the registered user and Prefs
     * must carry.
     */
    private static final String PICTURE = "http://graph.facebook.com/fb42/picture?type=large";

    private static LoginActivity login() {
        // setup() runs the activity through create, start and resume, so its buttons are ready to
        // click.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void facebookSignInRegistersTheUserAndOpensTheMainScreen() {
        // The account must be set before the click, because the sign-in reads it from the Session
        // when it runs.
        Session.setAccount(GraphUser.create("fb42", "Dana Levi", "dana@example.com"));
        LoginActivity login = login();
        login.findViewById(R.id.facebook_button).performClick();

        // Sign-in finishes asynchronously, and the screen finishing is the sign that the whole
        // flow has ended.
        MainLooper.idleUntil(login::isFinishing);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The backend is expected to hold exactly this new user as its first entry.
        Model.User user = BackendServer.get().getUsers().get(0);
        assertEquals("fb42", user.facebookId);
        assertEquals(PICTURE, user.imageUrl);
        Prefs prefs = Prefs.get(login);
        assertEquals(user.id, prefs.getUserId());
        assertEquals("fb42", prefs.getFacebookUserId());
        assertEquals(PICTURE, prefs.getImageUrl());
        assertEquals("dana@example.com", prefs.getEmail());
        assertStartedMainAndSubscribed(login, user.id);
    }

    @Test
    public void facebookWithoutAnAccountOrWithAServerErrorSignsNoOneIn() {
        // No account is set here, so the click must do nothing: no user and not even a progress
        // dialog.
        LoginActivity login = login();
        login.findViewById(R.id.facebook_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(BackendServer.get().getUsers().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        // The same screen is reused, now with an account but a failing backend.
        BackendServer.get().setFailing(true);
        Session.setAccount(GraphUser.create("fb42", "Dana Levi", "dana@example.com"));
        login.findViewById(R.id.facebook_button).performClick();
        MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getText(R.string.server_error), ShadowToast.getTextOfLatestToast());
        // The failed sign-in must leave the session without a user, and the screen stays open.
        assertNull(Session.getActiveSession().getUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void googlePlusSignInRegistersThePersonAndOpensTheMainScreen() {
        Plus.setAccount("Dana Levi", "dana@example.com", "http://pics.example/dana.png");
        LoginActivity login = login();
        // The helper runs the separate Google Plus screen and hands its result back.
        signInWithGooglePlus(login);

        MainLooper.idleUntil(login::isFinishing);
        Model.User user = BackendServer.get().getUsers().get(0);
        assertEquals("Dana Levi", user.name);
        assertEquals("dana@example.com", user.email);
        assertEquals("http://pics.example/dana.png", user.imageUrl);
        assertEquals(user.id, Prefs.get(login).getUserId());
        assertStartedMainAndSubscribed(login, user.id);
    }

    @Test
    public void aFailedGooglePlusSignInShowsTheServerError() {
        // No Plus account is set, and the error toast is checked straight after the result is
        // delivered, with no further idling.
        LoginActivity login = login();
        signInWithGooglePlus(login);
        assertEquals(login.getText(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    /**
     * Robolectric does not pass results between activities, so this runs GooglePlusLoginActivity
     * on the intent the login screen started for a result. It waits until that screen finishes,
     * then delivers the result code and intent back by hand.
     */
    private static void signInWithGooglePlus(LoginActivity login) {
        login.findViewById(R.id.google_plus_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        Activity plus = Robolectric.buildActivity(GooglePlusLoginActivity.class, started.intent).setup().get();
        MainLooper.idleUntil(plus::isFinishing);
        shadowOf(login).receiveResult(started.intent, shadowOf(plus).getResultCode(), shadowOf(plus).getResultIntent());
    }

    @Test
    public void theTermsTextLinksExactlyThePageNamesWithoutItsMarkers() {
        TextView terms = (TextView) login().findViewById(R.id.terms_of_use);
        Spanned text = (Spanned) terms.getText();
        // The shown text must contain no marker characters around the page names.
        assertEquals("By signing in you agree to our Privacy Policy and Terms of Service.", text.toString());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Each link span must cover only its page name, with the privacy link expected first.
        assertEquals(2, links.length);
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("Terms of Service", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
    }

    @Test
    public void eachTermsLinkOpensItsPageAndTelLinksOpenTheDialer() {
        LoginActivity login = login();
        TextView terms = (TextView) login.findViewById(R.id.terms_of_use);
        Spanned text = (Spanned) terms.getText();
        // Pairs of the expected action-bar title and page file, in the same order as the spans.
        String[][] pages = {{LoginActivity.PRIVACY, "privacy.html"}, {LoginActivity.TERMS, "terms.html"}};
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        for (int i = 0; i < pages.length; i++) {
            // onClick is called directly instead of simulating a touch on the text.
            links[i].onClick(terms);
            Intent intent = shadowOf(login).getNextStartedActivity();
            TermsActivity page = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
            assertEquals(pages[i][0], page.getSupportActionBar().getTitle());
            WebView web = (WebView) page.findViewById(R.id.webView_about);
            String url = shadowOf(web).getLastLoadedUrl();
            // The URL is passed as the failure message, so a wrong page shows which one loaded.
            assertTrue(url, url.endsWith("/" + pages[i][1]));

            // A tel: link is handled by the page itself: the client returns true and starts a dial
            // intent with the same URI. The WebView keeps its page and the screen stays open.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+97231234567"));
            Intent dial = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:+97231234567", dial.getDataString());
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            assertFalse(page.isFinishing());
        }
    }
}
