/*
 * Stand-in for Google Analytics' hit builders (see GoogleAnalytics).
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Each event hit starts with its hit type set to event, and build returns a copy of the pairs.
 */
public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder set(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
