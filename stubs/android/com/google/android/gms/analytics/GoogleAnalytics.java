/*
 * Stand-in for Google Analytics v4's GoogleAnalytics (part of Google Play services): the entry
 * point that makes Trackers. Nothing is dispatched anywhere; each Tracker keeps the hits it is
 * sent (Tracker.getSentHits()).
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new Tracker for the given property id (for example "UA-XXXX-Y"). */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
