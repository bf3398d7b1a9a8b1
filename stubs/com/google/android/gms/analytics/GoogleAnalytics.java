// Stands in for the analytics SDK's GoogleAnalytics (com.google.android.gms.analytics), which is
// not served.
package com.google.android.gms.analytics;

import android.content.Context;

/** The entry point that creates trackers. */
public class GoogleAnalytics {

    private static final GoogleAnalytics instance = new GoogleAnalytics();

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    /** The id names the property that would get the hits; the stand-in only logs them. */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
