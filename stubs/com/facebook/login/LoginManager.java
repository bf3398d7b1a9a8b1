// Stands in for the sign-in SDK's LoginManager (com.facebook.login), which is not served.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Signs in the account that the System property "eltelon.signin.account" names, as
 * "id|first name|last name|e-mail|gender" (e.g. "1001|Ana|Pérez|ana@example.com|female"), read
 * when the login starts. With no account set the login is cancelled. The outcome is posted to the
 * main looper for the last registered callback. No session is kept: every login reads the
 * property again.
 */
public class LoginManager {

    private static final String[] PROFILE_KEYS = {"id", "first_name", "last_name", "email", "gender"};
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /** Replaces the callback of any earlier registration. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    /** Nothing to end: the stand-in keeps no session. */
    public void logOut() {
    }

    private void logIn() {
        final String account = System.getProperty("eltelon.signin.account");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null)
                    return;
                if (account == null || account.isEmpty()) {
                    callback.onCancel();
                    return;
                }
                // Fields missing at the end are left out of the profile.
                String[] fields = account.split("\\|");
                Map<String, String> profile = new HashMap<>();
                for (int i = 0; i < PROFILE_KEYS.length && i < fields.length; i++)
                    profile.put(PROFILE_KEYS[i], fields[i]);
                callback.onSuccess(new LoginResult(new AccessToken("stand-in-token-" + fields[0], profile)));
            }
        });
    }
}
