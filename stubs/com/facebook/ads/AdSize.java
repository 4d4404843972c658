/*
 * Plain stand-in for Facebook Audience Network (an ad service; its package needs Play services and
 * loads its code as DEX at run time). Only the members that YiUSDKImpl_IronSource and
 * NativeAdsLoaderFacebook call; every load is filled at once, on the main looper.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(300, 250);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
