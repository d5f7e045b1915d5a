/*
 * Lazily creates one analytics tracker for the application and hands the same instance to every
 * caller of getDefaultTracker.
 */
package com.sybevio.headsetbutton;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {

    private Tracker mTracker;


        /**
         * Synchronized so two threads calling at once cannot both see null and build separate
         * trackers.
         */
        synchronized public Tracker getDefaultTracker() {
            if (mTracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                // To enable debug logging use: adb shell setprop log.tag.GAv4 DEBUG
                mTracker = analytics.newTracker("UA-00000000-0");
            }
            return mTracker;
        }

}
