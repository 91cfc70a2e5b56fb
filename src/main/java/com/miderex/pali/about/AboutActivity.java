/*
 * Shows a static about page in a WebView, choosing a Hebrew or a default page from the device
 * locale when the screen is created. onCreate sets the layout before initWebView looks up the
 * view. The WebView's client sends tel: links to the dialer and keeps every link from opening
 * inside the WebView. The push hooks opt this screen out of push handling.
 */
package com.miderex.pali.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miderex.googleanalytics.GAManager;
import com.miderex.pali.R;
import com.miderex.pali.menu.MenuItemActivity;
import com.miderex.pali.push.objects.ConnectionPushData;

import java.util.Locale;

public class AboutActivity extends MenuItemActivity{

    private static final String WEB_URL_HEB = "http://exchange-app.example/changepage/about_he.html";
    private static final String WEB_URL = "http://exchange-app.example/changepage/about.html";
    private WebView webView;
    public static final String HEBREW_CODE="עברית";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GAManager.get().sendScreenEvent("SCREEN_ABOUT");
        setContentView(R.layout.activity_about);
        initWebView();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView_about);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means no link opens inside the WebView. Only tel:
                // links do anything: the number goes to the dialer, which shows it without placing
                // the call.
                if (url.startsWith("tel:")) {
                    Intent intent =
                            new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }
        });

        String url = getUrl();
        webView.loadUrl(url);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
    }

    private String getUrl(){
        // The Hebrew page is chosen only when the default locale's display language, as named in
        // that locale, equals HEBREW_CODE exactly. Every other language gets WEB_URL.
        if(Locale.getDefault().getDisplayLanguage().equals(HEBREW_CODE))
            return WEB_URL_HEB;
        else
            return WEB_URL;
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }


    /**
     * Declares no push handling for this screen; the other push hooks return null or false, or do
     * nothing.
     */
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
