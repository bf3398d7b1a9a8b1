// Stands in for the analytics SDK's Tracker (com.google.android.gms.analytics), which is not
// served.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Logs each hit it is sent under the tag "Tracker": "Screen: NAME" for a screen view (the screen
 * name last set), "Event: CATEGORY / ACTION / LABEL" for an event.
 */
public class Tracker {

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Takes a hit made by one of the HitBuilders. */
    public void send(Map<String, String> hit) {
        if ("event".equals(hit.get("type")))
            Log.i("Tracker", "Event: " + hit.get("category") + " / " + hit.get("action") + " / " + hit.get("label"));
        else
            Log.i("Tracker", "Screen: " + screenName);
    }
}
