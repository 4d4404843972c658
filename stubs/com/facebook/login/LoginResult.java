/*
 * Plain stand-in for the Facebook SDK (a sign-in service; its package needs support libraries that
 * are not served). Only the members that YiUSDKImpl_IronSource calls. Screens answer through the
 * activity result, which CallbackManager routes to the callback registered for its request code.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken mAccessToken;

    /**
     * Token only; no granted-permission sets.
     */
    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
