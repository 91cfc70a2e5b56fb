/*
 * Stand-in for Google Analytics v4's HitBuilders (part of Google Play services): builders of the
 * parameter maps a Tracker sends. Keys are the Measurement Protocol names described in Tracker.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            // The library's builders key the hit type as "&t" and the event fields as "&ec", "&ea"
            // and "&el"; this stub drops the ampersand.
            hit.put("t", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private String category;
        private String action;
        private String label;

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public EventBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("t", "event");
            putIfNotNull(hit, "ec", category);
            putIfNotNull(hit, "ea", action);
            putIfNotNull(hit, "el", label);
            return hit;
        }
    }

    private static void putIfNotNull(Map<String, String> hit, String key, String value) {
        if (value != null) {
            hit.put(key, value);
        }
    }
}
