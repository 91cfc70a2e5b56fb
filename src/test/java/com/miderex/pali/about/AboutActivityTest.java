/*
 * Checks what AboutActivity loads into its web view and how the web view client handles a phone
 * link. A tel link is taken over, with shouldOverrideUrlLoading returning true, and turned into a
 * dial intent carrying the same data, while both the page and the activity stay as they were. A
 * device set to Hebrew gets the Hebrew page instead.
 */
package com.miderex.pali.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.miderex.pali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static WebView webView(AboutActivity about) {
        return (WebView) about.findViewById(R.id.webView_about);
    }

    @Test
    public void theAboutPageLoadsAndATelLinkOpensTheDialerInPlace() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebView web = webView(about);
        assertEquals("http://exchange-app.example/changepage/about.html", shadowOf(web).getLastLoadedUrl());

        // Calling the client directly tests its handling without the web view ever navigating.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+97231234567"));
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+97231234567", dial.getDataString());
        // The last loaded page is unchanged after the tel link, so the link was not loaded in the
        // web view.
        assertEquals("http://exchange-app.example/changepage/about.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(about.isFinishing());
    }

    @Test
    @Config(qualifiers = "iw")
    public void aHebrewDeviceGetsTheHebrewPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("http://exchange-app.example/changepage/about_he.html", shadowOf(webView(about)).getLastLoadedUrl());
    }
}
