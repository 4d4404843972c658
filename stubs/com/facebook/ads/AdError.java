/*
 * Plain stand-in for Facebook Audience Network (an ad service; its package needs Play services and
 * loads its code as DEX at run time). Only the members that YiUSDKImpl_IronSource and
 * NativeAdsLoaderFacebook call; every load is filled at once, on the main looper.
 */
package com.facebook.ads;

public class AdError {

    private final String mErrorMessage;

    /**
     * errorCode is dropped; there is no getErrorCode.
     */
    public AdError(int errorCode, String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
