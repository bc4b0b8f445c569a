/*
 * Stand-in for com.google.analytics.tracking.android.Tracker of the old (v3) Google Analytics SDK
 * (not served). send() does nothing.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void send(Map<String, String> params) {
    }
}
