/*
 * Plain stand-in for Facebook Audience Network (an ad service; its package needs Play services and
 * loads its code as DEX at run time). Only the members that YiUSDKImpl_IronSource and
 * NativeAdsLoaderFacebook call; every load is filled at once, on the main looper.
 */
package com.facebook.ads;

/**
 * The ad's texts are plain texts; its images are URLs on this machine (localhost), where nothing
 * is served.
 */
public abstract class NativeAdBase implements Ad {

    private static final String IMAGE_BASE = "http://localhost:9/audience-network/";

    public static class Image {
        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    protected final String mPlacementId;

    protected NativeAdBase(String placementId) {
        mPlacementId = placementId;
    }

    public String getAdvertiserName() {
        return "Test advertiser";
    }

    public String getAdBodyText() {
        return "Test ad body for " + mPlacementId;
    }

    public String getAdCallToAction() {
        return "Install now";
    }

    public String getAdSocialContext() {
        return "Test social context";
    }

    /**
     * Image is only a URL here; the SDK's Image also gives width and height.
     */
    public Image getAdIcon() {
        return new Image(IMAGE_BASE + "icon.png");
    }

    public Image getAdChoicesIcon() {
        return new Image(IMAGE_BASE + "choices.png");
    }

    public Image getAdCoverImage() {
        return new Image(IMAGE_BASE + "cover.jpg");
    }
}
