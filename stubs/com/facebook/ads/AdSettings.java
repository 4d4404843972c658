/*
 * Plain stand-in for Facebook Audience Network (an ad service; its package needs Play services and
 * loads its code as DEX at run time). Only the members that YiUSDKImpl_IronSource and
 * NativeAdsLoaderFacebook call; every load is filled at once, on the main looper.
 */
package com.facebook.ads;

public class AdSettings {

    public enum TestAdType { IMG_16_9_APP_INSTALL }

    private static TestAdType sTestAdType = null;

    /** Only records the type: every ad here is a test ad. */
    public static void setTestAdType(TestAdType type) {
        sTestAdType = type;
    }
}
