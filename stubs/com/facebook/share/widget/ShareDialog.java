/*
 * Plain stand-in for the Facebook SDK (a sign-in service; its package needs support libraries that
 * are not served). Only the members that YiUSDKImpl_IronSource calls. Screens answer through the
 * activity result, which CallbackManager routes to the callback registered for its request code.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    public static final int REQUEST_CODE = 0xface + 2;
    public static final String ACTION_SHARE = "com.facebook.standin.SHARE";
    public static final String EXTRA_PHOTO = "photo";

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Always true here, whereas the SDK checks the content type.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    /** Starts the share screen carrying the first photo. */
    public void show(SharePhotoContent content) {
        mActivity.startActivityForResult(new Intent(ACTION_SHARE)
                .putExtra(EXTRA_PHOTO, content.getPhotos().get(0).getBitmap()), REQUEST_CODE);
    }
}
