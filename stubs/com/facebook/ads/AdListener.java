/*
 * Plain stand-in for Facebook Audience Network (an ad service; its package needs Play services and
 * loads its code as DEX at run time). Only the members that YiUSDKImpl_IronSource and
 * NativeAdsLoaderFacebook call; every load is filled at once, on the main looper.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
