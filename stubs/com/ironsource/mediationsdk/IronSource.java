/*
 * Plain stand-in for the IronSource mediation SDK (an ad service; not served). Only the members
 * that YiUSDKImpl_IronSource calls; every request is filled at once, except that a banner fails to
 * load while no network is connected.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static final String TAG = "IronSource";

    private static final Set<AD_UNIT> sStartedUnits = EnumSet.noneOf(AD_UNIT.class);
    private static RewardedVideoListener sRewardedVideoListener = null;
    private static InterstitialListener sInterstitialListener = null;
    private static boolean sInterstitialReady = false;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        sStartedUnits.addAll(Arrays.asList(adUnits));
        Log.i(TAG, "init " + appKey + " " + Arrays.toString(adUnits));
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    /**
     * Availability is true as soon as init named REWARDED_VIDEO, with no ad fetched, whereas the
     * real SDK reports it only after an ad has loaded.
     */
    public static boolean isRewardedVideoAvailable() {
        return sStartedUnits.contains(AD_UNIT.REWARDED_VIDEO);
    }

    public static void showRewardedVideo() {
        if (!isRewardedVideoAvailable()) {
            sRewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        Log.i(TAG, "rewarded video shown");
        sRewardedVideoListener.onRewardedVideoAdOpened();
        sRewardedVideoListener.onRewardedVideoAdStarted();
        sRewardedVideoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
        sRewardedVideoListener.onRewardedVideoAdClosed();
    }

    /**
     * The interstitial is ready at once, and the ready callback runs inside this call, whereas the
     * real SDK loads over the network and calls back later.
     */
    public static void loadInterstitial() {
        sInterstitialReady = true;
        Log.i(TAG, "interstitial loaded");
        if (sInterstitialListener != null)
            sInterstitialListener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial() {
        if (!sInterstitialReady) {
            sInterstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        sInterstitialReady = false;
        Log.i(TAG, "interstitial shown");
        sInterstitialListener.onInterstitialAdOpened();
        sInterstitialListener.onInterstitialAdShowSucceeded();
        sInterstitialListener.onInterstitialAdClosed();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        NetworkInfo network = ((ConnectivityManager) banner.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Log.i(TAG, "banner load failed");
            banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(520, "No network"));
            return;
        }
        Log.i(TAG, "banner loaded");
        banner.getBannerListener().onBannerAdLoaded();
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }
}
