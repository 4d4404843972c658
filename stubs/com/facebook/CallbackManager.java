/*
 * Plain stand-in for the Facebook SDK (a sign-in service; its package needs support libraries that
 * are not served). Only the members that YiUSDKImpl_IronSource calls. Screens answer through the
 * activity result, which CallbackManager routes to the callback registered for its request code.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    /** Turns a screen's OK result into the value its callback's onSuccess receives. */
    public interface Success<T> {
        T fromResult(Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Route<?>> mRoutes = new HashMap<Integer, Route<?>>();

    /**
     * The SDK's CallbackManager declares only onActivityResult; register is this stub's own.
     */
    public <T> void register(int requestCode, FacebookCallback<T> callback, Success<T> success) {
        mRoutes.put(requestCode, new Route<T>(callback, success));
    }

    /** RESULT_OK is a success, RESULT_CANCELED a cancel, anything else an error. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Route<?> route = mRoutes.get(requestCode);
        if (route == null)
            return false;
        route.deliver(resultCode, data);
        return true;
    }

    private static class Route<T> {
        private final FacebookCallback<T> mCallback;
        private final Success<T> mSuccess;

        Route(FacebookCallback<T> callback, Success<T> success) {
            mCallback = callback;
            mSuccess = success;
        }

        void deliver(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK)
                mCallback.onSuccess(mSuccess.fromResult(data));
            else if (resultCode == Activity.RESULT_CANCELED)
                mCallback.onCancel();
            else
                mCallback.onError(new FacebookException("Unexpected result code " + resultCode));
        }
    }
}
