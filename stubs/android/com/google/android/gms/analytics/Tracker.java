/*
 * Stand-in for Google Analytics v4's Tracker (part of Google Play services). It sends nothing over
 * the network: every hit it is sent is kept, in order, and can be read with getSentHits().
 *
 * A hit is a Map<String, String> made by HitBuilders, keyed with the Measurement Protocol
 * parameter names: "t" hit type ("screenview" or "event"), "cd" screen name, "ec" event category,
 * "ea" event action, "el" event label (absent when the label is null). The tracker adds "tid"
 * (its tracking id) and, once setScreenName was called, "cd" to each hit that lacks them.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** The screen name added to every hit sent after this call (null stops adding it). */
    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (trackingId != null && !hit.containsKey("tid")) {
            hit.put("tid", trackingId);
        }
        if (screenName != null && !hit.containsKey("cd")) {
            hit.put("cd", screenName);
        }
        sentHits.add(Collections.unmodifiableMap(hit));
    }

    /** The hits sent so far, oldest first (a copy). */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<Map<String, String>>(sentHits);
    }
}
