/*
 * Sends analytics events to the Google Analytics tracker for the app's tracking id. Each call
 * builds one event hit from the category and action it is given. The CAT_ constants are the
 * category names callers pass in.
 */
package com.norroria.tutjdut.Libs;

import android.app.Activity;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.norroria.tutjdut.R;

public class GATracker {

    public static final String CAT_APP = "APP";
    public static final String CAT_NAVI = "Navigator";
    public static final String CAT_CALC = "Calculator";
    public static final String CAT_CATA = "Catalog";

    public static void track(Activity act, String category, String action){
        // The tracker is looked up again on every call, keyed by the ga_trackingId string
        // resource.
        Tracker t = GoogleAnalytics.getInstance(act).getTracker(act.getResources().getString(R.string.ga_trackingId));
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }
}
