/*
 * Plain stand-in for the Facebook SDK (a sign-in service; its package needs support libraries that
 * are not served). Only the members that YiUSDKImpl_IronSource calls. Screens answer through the
 * activity result, which CallbackManager routes to the callback registered for its request code.
 */
package com.facebook;

public class AccessToken {

    private static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    /**
     * Held only in memory; the SDK also persists it.
     */
    private static AccessToken sCurrent = null;

    private final String mToken;
    private final long mExpiresAt;

    public AccessToken(String token) {
        mToken = token;
        mExpiresAt = System.currentTimeMillis() + LIFETIME_MS;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpiresAt;
    }

    public String getToken() {
        return mToken;
    }
}
