/*
 * Stand-in for the Google Analytics tracker (see GoogleAnalytics): keeps each hit it is sent.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** Every hit sent to any tracker, oldest first. */
    public static final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<>());

    /**
     * Nothing reaches Google Analytics here.
     */
    public void send(Map<String, String> params) {
        sentHits.add(new HashMap<>(params));
    }
}
