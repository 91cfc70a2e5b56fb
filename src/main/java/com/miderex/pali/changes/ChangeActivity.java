/*
 * Shows a deal page for one exchange offer in a WebView, with the page address built from intent
 * extras. onCreate must copy those extras into fields before initWebView runs, because formatUrl
 * reads the fields to fill the query string. The toolbar shows the offer text, which arrives as a
 * separate extra. Links starting with tel: open the dialer and all other links load in the
 * WebView.
 */
package com.miderex.pali.changes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.miderex.googleanalytics.GAManager;
import com.miderex.pali.R;
import com.miderex.utils.Log;

import java.util.Locale;

public class ChangeActivity extends AppCompatActivity{


    private static final String TEL_PREFIX = "tel:";
    /**
     * Placeholders in order are dealer id, from currency, from amount, to currency, to amount,
     * margin and distance. The Hebrew template differs only by adding lang=he.
     */
    private static final String CHANGE_URL= "http://exchange-app.example/changepage/change.php?id=%d&fromcur=%s&fromamount=%s&tocur=%s&toamount=%s&margin=%d&distance=%s";
    public static final String HEBREW_CODE="עברית";
    private static final String HEBREW_CHANGE_URL="http://exchange-app.example/changepage/change.php?id=%d&lang=he&fromcur=%s&fromamount=%s&tocur=%s&toamount=%s&margin=%d&distance=%s";

    private int margin;
    private long dealerId;
    private String distance;
    private String fromCur;
    private String fromAmount;
    private String toCur;
    private String toAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GAManager.get().sendScreenEvent("SCREEN_CHANGE");
        setContentView(R.layout.activity_change);
        // Missing numeric extras default to 0, and missing string extras stay null.
        margin = getIntent().getIntExtra("margin", 0);
        fromCur = getIntent().getStringExtra("from currency");
        fromAmount = getIntent().getStringExtra("from amount");
        toCur = getIntent().getStringExtra("to currency");
        toAmount = getIntent().getStringExtra("to amount");
        dealerId = getIntent().getLongExtra("dealer id",0);
        distance = getIntent().getStringExtra("distance");
        initWebView();
        String offer = getIntent().getStringExtra("offer");
        initToolbar(offer);


    }

    private void initToolbar(String offer) {
        Toolbar mChangeToolbar = (Toolbar) findViewById(R.id.change_toolbar);
        setSupportActionBar(mChangeToolbar);
        getSupportActionBar().setElevation(0.5f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tv = (TextView) findViewById(R.id.offer);
        tv.setText(offer);
    }

    private void initWebView(){
        WebView wv = (WebView) findViewById(R.id.webView1);
        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setVerticalScrollBarEnabled(true);
        wv.setHorizontalScrollBarEnabled(false);

        String webUrl = formatUrl();

        wv.loadUrl(webUrl);
        Log.d(this,webUrl);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for any link other than tel: lets the WebView load it itself. A
                // tel: link is marked handled once the dialer is opened with the number filled in.
                boolean result = false;
                if (url.startsWith(TEL_PREFIX)) {
                    Intent intent =
                            new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    result = true;
                }
                return result;
            }
        });

    }
    private String formatUrl(){
        // Locale.US keeps %d as ASCII digits whatever the device locale is. For example, dealerId
        // 7 and margin 3 become id=7 and margin=3. A null string field is written as the text
        // null.
        String webUrl = String.format(Locale.US, CHANGE_URL,
                dealerId, fromCur, fromAmount, toCur,
                toAmount, margin, distance);
        // The default-language URL is always built first and is replaced only when the locale's
        // display language equals HEBREW_CODE.
        if(Locale.getDefault().getDisplayLanguage().equals(HEBREW_CODE))
            webUrl = String.format(Locale.US, HEBREW_CHANGE_URL,
                    dealerId, fromCur, fromAmount, toCur,
                    toAmount, margin, distance);


        return webUrl;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action. The up arrow finishes the activity and
        // still falls through to super.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        if(id==android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }
}
