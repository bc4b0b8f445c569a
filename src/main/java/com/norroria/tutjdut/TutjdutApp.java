/*
 * Sets up process-wide services when the app starts: crash reporting, an analytics tracker,
 * install tracking, the locale manager, the SQLite database and Parse. It also installs a crash
 * handler that stores a crash flag in private preferences. On the next start, a set flag is
 * cleared and the login screen opens in a fresh task. Configuration changes are passed to the
 * locale manager.
 */
package com.norroria.tutjdut;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.appsflyer.AppsFlyerLib;
import com.crittercism.app.Crittercism;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.norroria.tutjdut.Activities.LoginActivity;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.Helpers.ParseHelper;
import com.norroria.tutjdut.Translate.FakeLocalesManager;

public class TutjdutApp extends Application {
    private static final String TAG = "TutjdutApp";

    /**
     * Application context kept statically; it is set first in onCreate because the setup calls
     * after it receive it.
     */
    public static Context app_context;
    
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    @Override
    public void onCreate() {
    	
        app_context = getApplicationContext();

		Crittercism.initialize(getApplicationContext(), "000000000000000000000000");

		analytics = GoogleAnalytics.getInstance(app_context);
		// The tracker id comes from a string resource; exception reporting, advertising id
		// collection and automatic activity tracking are then turned on.
		tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.sendTracking(getApplicationContext());

		FakeLocalesManager.initLocale(app_context);

		SQliteApi.createDb(app_context);

		ParseHelper.initParse(getApplicationContext());

        // Remember a crash so the next start opens the login screen
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread _thread, Throwable _throwable) {
                        // The flag is written before delegating, then the previous default handler
                        // does its usual crash handling; without one, nothing further happens.
                        TutjdutApp.this.getApplicationContext().getSharedPreferences(TAG, MODE_PRIVATE).edit().putBoolean(KEY_APP_CRASHED, true).apply();
                        if (defaultHandler != null) {
                            defaultHandler.uncaughtException(_thread, _throwable);
                        }
                    }
                }
        );

        boolean bRestartAfterCrash = this.getApplicationContext().getSharedPreferences(TAG,MODE_PRIVATE).getBoolean(KEY_APP_CRASHED, false);
        if (bRestartAfterCrash) {
            this.getApplicationContext().getSharedPreferences(TAG, MODE_PRIVATE).edit().putBoolean(KEY_APP_CRASHED, false).apply();
            final Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK is required to start an activity from the Application context, and
            // CLEAR_TASK clears any existing task, so login becomes the only screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        FakeLocalesManager.correctLocale(newConfig, app_context);
    }

    /**
     * Preference key for the crash flag, stored in the private preferences file named by TAG.
     */
    private static final String KEY_APP_CRASHED = "KEY_TUTJDUT_CRASHED";
}
