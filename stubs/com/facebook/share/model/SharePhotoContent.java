/*
 * Plain stand-in for the Facebook SDK (a sign-in service; its package needs support libraries that
 * are not served). Only the members that YiUSDKImpl_IronSource calls. Screens answer through the
 * activity result, which CallbackManager routes to the callback registered for its request code.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {

    private final List<SharePhoto> mPhotos;

    private SharePhotoContent(List<SharePhoto> photos) {
        mPhotos = photos;
    }

    public List<SharePhoto> getPhotos() {
        return mPhotos;
    }

    public static class Builder {
        private final List<SharePhoto> mPhotos = new ArrayList<SharePhoto>();

        public Builder addPhoto(SharePhoto photo) {
            mPhotos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(new ArrayList<SharePhoto>(mPhotos));
        }
    }
}
