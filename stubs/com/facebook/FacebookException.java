/*
 * Plain stand-in for the Facebook SDK (a sign-in service; its package needs support libraries that
 * are not served). Only the members that YiUSDKImpl_IronSource calls. Screens answer through the
 * activity result, which CallbackManager routes to the callback registered for its request code.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
