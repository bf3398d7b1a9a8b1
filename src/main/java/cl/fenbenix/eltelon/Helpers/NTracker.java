/*
 * Sends Google Analytics screen views and events through the default Tracker of the ElTelon
 * application, reached through the given activity; that activity's Application must be ElTelon or
 * the cast fails. One shared instance serves all callers.
 */
package cl.fenbenix.eltelon.Helpers;

import android.app.Activity;
import android.util.Log;

import cl.fenbenix.eltelon.ElTelon;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class NTracker {

    private static NTracker ourInstance = new NTracker();

    public static NTracker getInstance() {
        return ourInstance;
    }

    private NTracker() {
    }

    public void trackScreenView(String label, Activity activity) {
        Log.e("NACHO", "Setting screen name: " + label);
        ElTelon application = (ElTelon) activity.getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // The screen name stays set on the tracker, so later hits from it also carry this label.
        mTracker.setScreenName(label);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String category, String action, String label, Activity activity) {
        ElTelon application = (ElTelon) activity.getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
