package com.miderex.pali;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.miderex.googleanalytics.GAApplication;
import com.miderex.googleanalytics.GAManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;

/**
 * Sets up, once per process, what the screens use: the image loader, Parse (pushes and the
 * installation's channels) and the analytics tracker that GAManager sends to.
 */
public class PaliApplication extends Application implements GAApplication {

    private static final String TAG = "200.PaliApplication";

    private static final String PARSE_APPLICATION_ID = "pali";
    private static final String PARSE_CLIENT_KEY = "pali-android";
    private static final String ANALYTICS_TRACKING_ID = "UA-00000000-1";

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(PARSE_APPLICATION_ID)
                .clientKey(PARSE_CLIENT_KEY)
                .server(System.getProperty("pali.parse.url", "https://parse.example/parse/"))
                .build());
        GAManager.init(this);
    }

    /**
     * The app's one analytics tracker, made on first use.
     */
    @Override
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_TRACKING_ID);
        }
        return tracker;
    }
}
