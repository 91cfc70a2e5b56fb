/*
 * Shows the privacy policy or the terms of service in a web view, chosen by the page extra from
 * the login screen. The value PRIVACY loads the privacy page, any other value loads the terms
 * page, and the same value becomes the action bar title. Links inside the page never navigate the
 * view; tel: links open the dialer instead.
 */
package com.miderex.pali.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miderex.googleanalytics.GAManager;
import com.miderex.pali.R;
import com.miderex.pali.menu.MenuItemActivity;
import com.miderex.pali.push.objects.ConnectionPushData;

public class TermsActivity extends MenuItemActivity {
    private WebView webView;

    private static final String PRIVACY_URL = "http://app.example/changepage/privacy.html";
    private static final String TERMS_URL = "http://app.example/changepage/terms.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GAManager.get().sendScreenEvent("SCREEN_TERMS_OF_USE");
        setContentView(R.layout.activity_about);
        // Requires the page extra, because initWebView compares it with equals.
        initWebView(getIntent().getStringExtra(LoginActivity.EXTRA_PAGE));
        getSupportActionBar().setTitle(getIntent().getStringExtra(LoginActivity.EXTRA_PAGE));
    }

    private void initWebView(String page) {
        webView = (WebView) findViewById(R.id.webView_about);
        // JavaScript is enabled so the loaded pages can run their scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The number is passed to the dialer but not called, so the user still has to
                // confirm the call.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                    startActivity(intent);
                }
                // Returning true for every URL keeps the view on the first loaded page.
                return true;
            }
        });
        webView.loadUrl(page.equals(LoginActivity.PRIVACY) ? PRIVACY_URL : TERMS_URL);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected boolean isReceivingPushes() {
        return false;
    }

    @Override
    protected Class<ConnectionPushData> getPushDataClass() {
        return null;
    }

    @Override
    protected boolean shouldActOnPush(ConnectionPushData pushData) {
        return false;
    }

    @Override
    protected void pushAction(ConnectionPushData pushData) {

    }
}
