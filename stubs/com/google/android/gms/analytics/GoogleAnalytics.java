/*
 * Stand-in for Google Analytics (play-services-analytics), which is not served here: it hands out
 * trackers that build and keep the hits the app sends, and sends nothing.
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

    /** The tracker configuration resource is not read: no hit leaves the device. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
