// Stands in for the sign-in SDK's GraphRequest (com.facebook), which is not served.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** The profile request ("me") of a signed-in account. */
public class GraphRequest {

    /** Receives the profile, on the main thread. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Posts the answer to the main looper: a new JSONObject with the token's profile (id,
     * first_name, last_name, email, gender).
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new JSONObject(accessToken.getProfile()), new GraphResponse());
            }
        });
    }
}
