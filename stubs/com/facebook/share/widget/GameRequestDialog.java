/*
 * Plain stand-in for the Facebook SDK (a sign-in service; its package needs support libraries that
 * are not served). Only the members that YiUSDKImpl_IronSource calls. Screens answer through the
 * activity result, which CallbackManager routes to the callback registered for its request code.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {

    public static final int REQUEST_CODE = 0xface + 1;
    public static final String ACTION_GAME_REQUEST = "com.facebook.standin.GAME_REQUEST";

    /**
     * This is empty here; the SDK's Result carries the request id and the recipients.
     */
    public static final class Result {
        private Result() {
        }
    }

    private final Activity mActivity;

    public GameRequestDialog(Activity activity) {
        mActivity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> new Result());
    }

    public void show(GameRequestContent content) {
        mActivity.startActivityForResult(new Intent(ACTION_GAME_REQUEST)
                .putExtra("title", content.getTitle())
                .putExtra("message", content.getMessage()), REQUEST_CODE);
    }
}
