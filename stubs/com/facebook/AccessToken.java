// Stands in for the sign-in SDK's AccessToken (com.facebook), which is not served.
package com.facebook;

import java.util.Map;

/**
 * The token of a signed-in account. The stand-in's token also carries that account's profile,
 * which the profile request answers with.
 */
public class AccessToken {

    private final String token;
    private final Map<String, String> profile;

    public AccessToken(String token, Map<String, String> profile) {
        this.token = token;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    Map<String, String> getProfile() {
        return profile;
    }
}
