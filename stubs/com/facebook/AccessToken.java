// Stand-in for the Facebook SDK's access token (Facebook can't be had here): the token that the
// stand-in LoginManager takes from the login screen's answer.
package com.facebook;

import java.util.Set;

public class AccessToken {
    private static AccessToken current = null;
    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        // Always false here; the Facebook SDK compares the token's expiry with the current time.
        return false;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
