/*
 * Stand-in for com.google.analytics.tracking.android.GoogleAnalytics, the old (v3) Google
 * Analytics SDK (not served; used by Libs/GATracker). Hands out Trackers that send nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker();
    }
}
