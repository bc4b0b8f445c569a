/*
 * Stand-in for com.appsflyer.AppsFlyerLib, the AppsFlyer attribution SDK (not served). The calls
 * the app makes do nothing.
 */
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {

    public static void setAppsFlyerKey(String key) {
    }

    public static void sendTracking(Context context) {
    }
}
