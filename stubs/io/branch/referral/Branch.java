// Stands in for the deep-link service's Branch (io.branch.referral), which is not served and
// whose service can't be had.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A deep-link session that never fails: the referring parameters are the link's own query
 * parameters (none without a link), delivered later on the main thread like the real callback.
 */
public class Branch {

    private static final Branch INSTANCE = new Branch();

    /** Called once a session starts, with its parameters or an error. */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the link's query parameters to the listener on the main thread with no error, e.g.
     * {"media":"12"} for "https://share.mediaapp.example/?media=12".
     */
    public void initSession(final BranchReferralInitListener listener, Uri data,
                            Activity activity) {
        Map<String, String> params = new HashMap<>();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                params.put(name, data.getQueryParameter(name));
            }
        }
        final JSONObject referringParams = new JSONObject(params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinished(referringParams, null);
            }
        });
    }
}
