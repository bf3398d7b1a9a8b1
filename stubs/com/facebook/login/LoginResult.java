// Stands in for the sign-in SDK's LoginResult (com.facebook.login), which is not served.
package com.facebook.login;

import com.facebook.AccessToken;

/** A successful sign-in. */
public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
