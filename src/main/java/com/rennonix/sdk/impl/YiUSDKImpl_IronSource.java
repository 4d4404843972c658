/*
 * Connects the base SDK class to IronSource ads, a Facebook medium-rectangle ad, Google Play
 * billing through IabHelper, and Facebook login, sharing and game requests. onInit wires these up
 * in a fixed order: it creates the hidden banner, initializes IronSource for three ad units, sets
 * the video and interstitial listeners, starts billing setup, stamps the banner reference time,
 * registers Facebook callbacks and requests the native ad. Results go back to the game through
 * m_callback as small integer codes. Billing state lives in m_iapHelper and m_bInitOk, which the
 * billing entry points and listeners check before acting. A purchase moves from launch to the
 * purchase-finished listener and then to a consume or a permanent-item report, while inventory
 * queries pick up purchases left unconsumed.
 */
package com.rennonix.sdk.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.rennonix.game.azrm.R;
import com.rennonix.sdk.base.YiUSDKBase;
import com.rennonix.sdk.base.YiUSDKHelper;
import com.rennonix.sdk.util.googlePlay.IabBroadcastReceiver;
import com.rennonix.sdk.util.googlePlay.IabHelper;
import com.rennonix.sdk.util.googlePlay.IabResult;
import com.rennonix.sdk.util.googlePlay.Inventory;
import com.rennonix.sdk.util.googlePlay.Purchase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the broadcast listener so that receivedBroadcast can re-query inventory when
 * the store announces a purchase update.
 */
public class YiUSDKImpl_IronSource extends YiUSDKBase
        implements IabBroadcastReceiver.IabBroadcastListener {
    /**
     * Request code for every purchase flow launched by doPay.
     */
    static final int RC_REQUEST = 10001;

    ShareDialog shareDialog;
    // The helper object
    private IabHelper m_iapHelper = null;

    private IabBroadcastReceiver mBroadcastReceiver = null;

    /**
     * Set only in the setup-success callback. doPay, inventory queries and every billing listener
     * return early while it is false.
     */
    private boolean m_bInitOk = false;// Record whether the google play
    // service initialization is successful
    private boolean m_bDebugClearAllItems = false;
    //Banner layout
    private IronSourceBannerLayout mIronSourceBannerLayout = null;
    /**
     * Reference time in milliseconds for the banner delay. onInit sets it and a banner load
     * failure resets it; doShowBanner starts a load only once 8000 ms have passed since this
     * value.
     */
    private long mInitSDKTime = 0;
    //Banner loaded
    private boolean mBannerLoaded = false;
    //NativeAd loaded
    private boolean mMediumLoaded = false;
    /**
     * The current medium-rectangle view. Listener callbacks compare the reporting ad against it,
     * so events from any other ad object are ignored.
     */
    private AdView nativeAd;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    /**
     * Shared by the login callback and the game-request callback. onActivityResult must forward
     * results to it for either to report anything.
     */
    private CallbackManager mCallbackManager = null;
    private GameRequestDialog requestDialog = null;
    private  String TAG="Native";

    /**
     * Counts show requests that reach a loaded banner.
     */
    private int mShowBannerTimes = 0;

    @Override
    public void onInit() {
        IntegrationHelper.validateIntegration(m_Activity);

        // The banner layout is created and attached hidden here, but no banner load is requested
        // until doShowBanner's delay passes.
        initBanner();
        IronSource.init(m_Activity, m_appId, IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.init(m_Activity,m_appId, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.init(m_Activity,m_appId,IronSource.AD_UNIT.BANNER);
        // Listeners are set right after init. doFetchInterstitialAd also issues the first
        // interstitial load.
        doFetchVideoAd();
        doFetchInterstitialAd();
        doInitIapHelper();
        // Stamped after billing setup has started; doShowBanner measures its 8-second delay from
        // this moment.
        mInitSDKTime = System.currentTimeMillis();
        doInitFacebook();
        loadNativeAd();
    }

    /**
     * Creates the medium-rectangle view and starts its first load. onAdLoaded puts the view into
     * m_nativeView's native_container, while doShowNativeAd toggles the visibility of m_nativeView
     * separately.
     */
    private void loadNativeAd() {
        // Instantiate the medium rectangle ad view.
       nativeAd = new AdView(m_Activity, "YOUR_PLACEMENT_ID",AdSize.RECTANGLE_HEIGHT_250);

        // Set a listener to get notified on changes or when the native ad is loaded.
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
               Log.e(TAG, "onMediaDownloaded ");
                // Returns early for an ad that is not the current view.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                mMediumLoaded = true;

               // This local adView shadows the field. If the container is absent, the ad still
               // counts as loaded but is not attached anywhere.
               LinearLayout adView = m_nativeView.findViewById(R.id.native_container);
                if (adView != null ){
                    // Clears any earlier ad view so the container holds only the newest one.
                    adView.removeAllViews();

                    adView.addView(nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });
        // Cleared before loadAd so that isMediumLoaded stays false until onAdLoaded sets it.
        mMediumLoaded = false;
        // initiate a request to load an ad
        nativeAd.loadAd();

    }
    /**
     * Starts billing setup asynchronously. No billing work happens until the success branch below
     * sets m_bInitOk.
     */
    public void doInitIapHelper() {
        m_iapHelper = new IabHelper(m_Context, m_appKey);
        m_iapHelper.enableDebugLogging(false);
        m_iapHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // Returns if onDestroy has already disposed of the helper and set it to null
                // before setup finished.
                if (m_iapHelper == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    // There was a problem.
                    return;
                }

                m_bInitOk = true;
                // The receiver exists only after a successful setup, which is why onDestroy checks
                // it for null before unregistering.
                mBroadcastReceiver = new IabBroadcastReceiver(
                        YiUSDKImpl_IronSource.this);
                IntentFilter broadcastFilter = new IntentFilter(
                        "com.android.vending.billing.PURCHASES_UPDATED");
                // Store purchase-update broadcasts now reach receivedBroadcast, which re-queries
                // inventory.
                m_Context.registerReceiver(mBroadcastReceiver, broadcastFilter);
            }
        });
    }


    /**
     * Creates the shared CallbackManager and registers the login callback. Login results are
     * reported as "login" with 1 on success, -1 on cancel and 0 on error.
     */
    public void doInitFacebook(){

        mCallbackManager = CallbackManager.Factory.create();

        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            boolean expired = token.isExpired();
        }


        LoginManager.getInstance().toString();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginResult.getAccessToken();
                m_callback.onFacebookResult("login",1);
                AccessToken.getCurrentAccessToken();
            }

            @Override
            public void onCancel() {
                m_callback.onFacebookResult("login",-1);
            }

            @Override
            public void onError(FacebookException exception) {
                m_callback.onFacebookResult("login",0);

                // An error also reports a "share" result of -100 right after the login failure.
                m_callback.onFacebookResult("share",-100);

            }

        });


    }

    @Override
    public void onDoInitQuery() {
        // Queries only after setup has succeeded. The inventory listener then reports permanent
        // items and consumes the rest as recovered purchases.
        if (m_iapHelper != null && m_bInitOk) {
            try {
                m_iapHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the IronSource banner, inserts it at index 0 of banner_container inside
     * m_bannerView, and hides it. m_bannerView must already contain that container when onInit
     * runs.
     */
    private void initBanner() {
        mIronSourceBannerLayout = IronSource.createBanner(m_Activity, ISBannerSize.BANNER);
        mIronSourceBannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // isLoadedBanner reads this flag, and doShowBanner only honours show and hide
                // requests while it is true.
                mBannerLoaded = true;
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                // A failed banner load clears the loaded flag and moves the reference time to just
                // before now. doShowBanner then waits a further 8000 ms before its 8-second check
                // passes again and retries, which spaces out retries.
                mInitSDKTime = System.currentTimeMillis() - 10;
                mBannerLoaded = false;
            }

            @Override
            public void onBannerAdClicked() {

            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {

            }

            @Override
            public void onBannerAdLeftApplication() {

            }
        });
        LinearLayout bannerContainer = m_bannerView.findViewById(R.id.banner_container);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerContainer.addView(mIronSourceBannerLayout, 0, frameLayoutParams);
        mIronSourceBannerLayout.setVisibility(View.INVISIBLE);

    }

    private void destroyBanner() {
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook results are forwarded first whatever the billing state. mCallbackManager is
        // created in onInit, so this expects onInit to have run.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (m_iapHelper != null && m_bInitOk) {

            // Returns whether the billing helper handled the result; when billing is not ready,
            // false is returned.
            return m_iapHelper.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {


    }

    /**
     * Disposes of the helper and sets it to null so later billing callbacks stop at their null
     * checks. The receiver is then unregistered only if setup had registered it.
     */
    @Override
    public void onDestroy() {
        destroyBanner();
        if(m_iapHelper != null){
            m_iapHelper.dispose();
        }
        m_iapHelper = null;
        if (mBroadcastReceiver != null) {
            m_Context.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }



    @Override
    public void onRestart() {

    }



    @Override
    public void onPause() {
        // Pause and resume are forwarded to IronSource, and any exception is swallowed so the
        // lifecycle call itself does not throw.
        try {
            IronSource.onPause(m_Activity);
        } catch (Exception err) {
        }
    }

    @Override
    public void onResume() {
        try {
            IronSource.onResume(m_Activity);
        } catch (Exception err) {
        }
    }

    @Override
    public void doIapComment(String sUrl) {
        if (null == m_Context) {
            return;
        }
        if (sUrl.equals("")) {
            String market_uri = "market://details?id=";
            market_uri += m_Context.getPackageName();
            try {
                m_Activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(market_uri)));

            } catch (ActivityNotFoundException e) {

                m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + m_Context.getPackageName())));
            }
        } else {
            m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(sUrl)));
        }
    }

    @Override
    public void doPay(String payCode, int callbackId) {
        // Does nothing until billing setup has succeeded. The SKU is passed both as the product
        // and as the payload argument.
        if (m_iapHelper != null && m_bInitOk) {
            try {
                m_iapHelper.launchPurchaseFlow(m_Activity, payCode,
                        RC_REQUEST, mPurchaseFinishedListener, payCode);
            } catch (Exception e) {
                e.printStackTrace();
                // After an exception, the helper's async flag is cleared and the launch is tried
                // once more. An exception on the second try propagates to the caller.
                m_iapHelper.flagEndAsync();
                m_iapHelper.launchPurchaseFlow(m_Activity, payCode,
                        RC_REQUEST, mPurchaseFinishedListener, payCode);
            }
        }
    }

    /**
     * Handles inventory results from onDoInitQuery, receivedBroadcast and the purchase-failure
     * path. Each owned permanent item is reported with code 3 and kept; every other purchase is
     * consumed and reported through mConsumeRecoveryListener. When m_bDebugClearAllItems is set,
     * permanent items are consumed as well.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            if (m_iapHelper == null)
                return;
            if (m_bInitOk == false) {
                return;
            }
            if (result.isFailure()) {
                return;
            }

            if (null != inventory) {
                List<Purchase> purchase = inventory.getAllPurchases();
                if (purchase == null) {
                    return;
                }
                for (int i = 0; i < purchase.size(); i++) {
                    Purchase pTemp = purchase.get(i);
                    if (pTemp != null) {
                        try {
                            if (!m_bDebugClearAllItems && YiUSDKHelper.isPermanentItem(pTemp.getSku())) {
                                if (m_callback != null) {
                                    m_callback.onGetPermanentItemResult(pTemp.getSku(), 3);
                                }
                            } else {
                                // purchase.get(i) is the same object as pTemp, which has already
                                // been checked for null.
                                m_iapHelper
                                        .consumeAsync(purchase.get(i),
                                                mConsumeRecoveryListener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    };

    // Purchase finished callback object
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Every listener first checks that the helper still exists and that setup succeeded, so
        // results arriving after onDestroy are dropped.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (m_iapHelper == null)
                return;
            if (m_bInitOk == false) {
                return;
            }

            if (result.isFailure()) {

                // Response 7 re-queries inventory instead of reporting a failure, so owned
                // purchases go through the recovery path. Any other failure clears the async flag
                // and reports onPayFailed.
                if (result.getResponse() == 7) {
                    m_iapHelper
                            .queryInventoryAsync(mGotInventoryListener);
                } else {
                    m_iapHelper.flagEndAsync();
                    if (m_callback != null) {
                        m_callback.onPayFailed();
                    }
                }
                return;
            }
            // A permanent item is reported with code 1 and not consumed. Consumables are consumed,
            // and the game hears of them only once the consume succeeds.
            if (!m_bDebugClearAllItems && YiUSDKHelper.isPermanentItem(purchase.getSku())) {
                if (m_callback != null) {
                    m_callback.onGetPermanentItemResult(purchase.getSku(), 1);
                }
            } else {
                m_iapHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    /**
     * Reports onPayResult(1, sku) only after a successful consume; a failed consume reports
     * nothing to the game.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            if (m_iapHelper == null)
                return;
            if (m_bInitOk == false) {
                return;
            }

            if (result.isFailure()) {

                return;
            }

            if (m_callback != null) {
                m_callback.onPayResult(1, purchase.getSku());
            }
        }
    };

    /**
     * Same checks as the purchase consume listener, but it reports through onPayRecoveryResult
     * because these purchases come from inventory queries.
     */
    IabHelper.OnConsumeFinishedListener mConsumeRecoveryListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (m_iapHelper == null)
                return;
            if (m_bInitOk == false) {
                return;
            }

            if (result.isFailure()) {
                return;
            }

            if (m_callback != null) {
                m_callback.onPayRecoveryResult(1, purchase.getSku());
            }
        }
    };

    /**
     * Registers the rewarded-video listener. Results reach the game as 1 when the user is
     * rewarded, 2 when the video closes and 0 when showing fails, so a rewarded video produces
     * both a 1 and a 2 callback.
     */
    public void doFetchVideoAd() {
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

                if (m_callback != null) {
                    m_callback.onViewVideoResult(2);
                }

            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {

            }

            @Override
            public void onRewardedVideoAdStarted() {
                // Each video start logs an "ad_watched" event with an empty value map.
                HashMap<String, Object> eventValue = new HashMap<String, Object>();
                AppsFlyerLib.getInstance().trackEvent(m_Activity.getApplicationContext(), "ad_watched", eventValue);
            }

            @Override
            public void onRewardedVideoAdEnded() {

            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                if (m_callback != null) {
                    m_callback.onViewVideoResult(1);
                }

            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                if (m_callback != null) {
                    m_callback.onViewVideoResult(0);
                }

            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {

            }
        });
    }

    @Override
    // broadcast event
    public void receivedBroadcast() {
        if (m_iapHelper != null && m_bInitOk) {
            try {
                m_iapHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //loading interstitial ad
    public void doFetchInterstitialAd() {
        // Keeps one interstitial loaded: the first load is started below and each close starts the
        // next.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
        IronSource.loadInterstitial();
    }


    @Override
    public boolean canShowExit() {
        return false;
    }

    @Override
    public boolean onShowExit() {
        return false;
    }

    /**
     * Shows the video only when IronSource has one available; otherwise it reports 0 at once, the
     * same code as a show failure.
     */
    @Override
    public void doShowVideo(int callbackId) {
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        } else {
            if (m_callback != null) {
                m_callback.onViewVideoResult(0);
            }
        }
    }

    @Override
    public void doShowInterstitialAd(int callbackId) {
        // If no interstitial is ready, the call does nothing and reports nothing.
        if(IronSource.isInterstitialReady())
            IronSource.showInterstitial();
    }

    @Override
    public void doShowNativeAd(boolean bIsShow, float x, float y, float width, float height, int index) {

        if (m_nativeView != null) {

            if (bIsShow) {
                m_nativeView.setVisibility(View.VISIBLE);
                if (m_callback != null) {
                    m_callback.onVideNativeAdsResult(1);
                }
            } else {
                m_nativeView.setVisibility(View.INVISIBLE);

                if (m_callback != null) {
                    m_callback.onVideNativeAdsResult(0);
                }
                // Hiding the native view starts a fresh request, so the next show displays a new
                // ad. Until it loads, isMediumLoaded() reports false.
                if(nativeAd != null) {
                    mMediumLoaded = false;
                    nativeAd.loadAd();
                }
            }
        }

    }

    @Override
    public void doShowBanner(boolean bIsShow) {
        // Until a banner has loaded, each call only checks the delay. With mInitSDKTime = 1000 and
        // now = 9500, 9000 < 9500, so a load starts; at now = 8500 nothing happens. In both cases
        // the requested visibility is not applied.
        if (!mBannerLoaded) {
            // Start loading the banner once 8 seconds have passed since init
            long diffTime = mInitSDKTime + 8000;
            long currTimeMS = System.currentTimeMillis();
            if (diffTime < currTimeMS) {
                // Set before the load so that later calls reach the show and hide branch instead
                // of starting more loads. onBannerAdLoadFailed clears the flag again.
                mBannerLoaded = true;
                loadBanner();
            }
            return;
        }

        if (bIsShow) {
            mShowBannerTimes++;
            m_bannerView.setVisibility(View.VISIBLE);
            mIronSourceBannerLayout.setVisibility(View.VISIBLE);
            // Both the container and the banner are brought to the front so the banner draws above
            // sibling views.
            m_bannerView.bringToFront();
            mIronSourceBannerLayout.bringToFront();
        } else {
            m_bannerView.setVisibility(View.INVISIBLE);
            mIronSourceBannerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void loadBanner() {
        IronSource.loadBanner(mIronSourceBannerLayout);
    }


    @Override
    public void doShowMedium(boolean bIsShow) {
        // The medium rectangle is the native ad, so this passes only the show flag on and uses
        // zeros for the geometry arguments.
        doShowNativeAd(bIsShow,0,0,0,0,0);
    }

    @Override
    public String getIapSDKName() {
        return null;
    }

    @Override
    public boolean isLoadedBanner() {
        return mBannerLoaded;
    }

    @Override
    public boolean isMediumLoaded() {
        // True only between onAdLoaded and the next loadAd, which loadNativeAd or a hide in
        // doShowNativeAd starts.
        return mMediumLoaded;
    }

    @Override
    public void doShareGameLink(String urlStr) {
        // Shares a screenshot of the activity's root view as a photo. Nothing happens when the
        // share dialog cannot show photo content.
        if (ShareDialog.canShow(SharePhotoContent.class)) {



            View view = m_Activity.getWindow().getDecorView().getRootView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            // The bitmap comes from the root view's drawing cache, which the two lines above
            // enable and rebuild just before.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            SharePhoto photo = new SharePhoto.Builder()
            .setBitmap(bitmap)
            .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
            .addPhoto(photo).build();
            ShareDialog dialog = new ShareDialog(m_Activity);
            dialog.show(content);
        }

    }

    /**
     * Requests the current user's profile fields asynchronously and, once a JSON object arrives,
     * shows it raw in a short toast.
     */
    public void getLoginInfo(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        if(object != null){
                            String id=object.optString("id");
                            String name=object.optString("name");
                            String gender=object.optString("gender");
                            String em=object.optString("email");
                            String picUrl=object.optJSONObject("picture").optJSONObject("data").optString("url");
                            String locale=object.optString("locale");
                            Toast.makeText(    m_Activity , object.toString()+"", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");

        request.setParameters(parameters);
        request.executeAsync();
    }
    @Override
    public void doFacebookLogin(boolean bLogin) {
        // The login result arrives later, through onActivityResult and the callback registered in
        // doInitFacebook. Logout reports "login" with 0 at once.
        if(bLogin){
            LoginManager.getInstance().logInWithReadPermissions(m_Activity, Arrays.asList(
                    "public_profile", "email" ));
        }else{
            LoginManager.getInstance().logOut();
            m_callback.onFacebookResult("login",0);
        }
    }

    @Override
    public void doInviteFriends() {
        // Each call builds a new dialog and registers its callback. Results are reported as
        // "invite" with 1 on success, -1 on cancel and 0 on error.
        requestDialog = new GameRequestDialog(m_Activity);
        requestDialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            public void onSuccess(GameRequestDialog.Result result) {
                m_callback.onFacebookResult("invite",1);
            }

            @Override
            public void onCancel() {
                m_callback.onFacebookResult("invite",-1);
            }

            @Override
            public void onError(FacebookException error) {
                m_callback.onFacebookResult("invite",0);
            }

        });
        GameRequestContent content = new GameRequestContent.Builder()
                .setTitle("Come play this level with me")
                .setMessage("Come play this level with me")
                .build();
        requestDialog.show(content);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isMusicEnabled() {
        return false;
    }
    @Override
    public boolean isFacebookLogin() {
        // True only when a current access token exists and has not expired.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken == null || accessToken.isExpired()){

            return false;
        }else{
            return true;
        }
    }
    @Override
    public void DoDebugClearAllItems() {
        // The flag is never reset in this class, so this query and every later inventory query or
        // purchase consume permanent items instead of reporting them.
        m_bDebugClearAllItems = true;
        onDoInitQuery();
    }
}
