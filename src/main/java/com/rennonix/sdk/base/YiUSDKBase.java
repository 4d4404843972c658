/*
 * Defines the contract of the core SDK: defualtInit stores the activity, keys and result callback
 * and adds two hidden ad containers to the engine's layout, and the abstract methods then take the
 * lifecycle, payment, ad, sharing and Facebook calls. m_callback is the IYiUSDKCallback given at
 * init, whose methods carry pay, ad and Facebook results.
 */
package com.rennonix.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rennonix.game.azrm.R;

/**
 * The core SDK that YiUSDKHelper loads by reflection from the meta-data "SDKImplName". A subclass
 * needs a public no-arg constructor; defualtInit runs before onInit.
 */
public abstract class YiUSDKBase {

    protected Activity m_Activity = null;
    protected Context m_Context = null;
    protected String m_appId = "";
    protected String m_appKey = "";
    /**
     * Null until defualtInit stores the callback it was given.
     */
    protected IYiUSDKCallback m_callback = null;
    // Banner view (holds banner_container) at the bottom of the screen, native view (holds
    // native_container) in the middle; both hidden until the SDK shows them.
    protected View m_bannerView = null;
    protected View m_nativeView = null;

    public void defualtInit(Activity activity, Context context, View sufaceView, View glSurfaceView,
                            String appId, String appKey, IYiUSDKCallback callback) {
        m_Activity = activity;
        m_Context = context;
        m_appId = appId;
        m_appKey = appKey;
        m_callback = callback;

        // The cast needs sufaceView to be a ViewGroup, and the FrameLayout.LayoutParams below only
        // take effect when it is a FrameLayout; AppActivity passes its mFrameLayout.
        ViewGroup surface = (ViewGroup) sufaceView;
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflating against the parent with attachToRoot false lets the layout's own params
        // resolve, while the addView call below supplies the ones actually used.
        m_bannerView = inflater.inflate(R.layout.yiu_banner_layout, surface, false);
        // Invisible rather than gone, so the banner keeps its measured place at the bottom, full
        // width and as tall as its content, until it is shown.
        m_bannerView.setVisibility(View.INVISIBLE);
        surface.addView(m_bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        m_nativeView = inflater.inflate(R.layout.yiu_native_layout, surface, false);
        m_nativeView.setVisibility(View.INVISIBLE);
        // Added after the banner, so it is drawn above the banner where they overlap; it is
        // centred and sized to its content.
        surface.addView(m_nativeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The stored keys and both containers are already in place when this runs.
     */
    public abstract void onInit();

    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onRestart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract boolean onBackPressed();

    public abstract void onDoInitQuery();

    public abstract void doPay(String payCode, int callbackId);

    public abstract void DoDebugClearAllItems();

    public abstract String getIapSDKName();

    public abstract boolean canShowExit();

    public abstract boolean onShowExit();

    public abstract void doShowVideo(int callbackId);

    public abstract void doShowInterstitialAd(int callbackId);

    public abstract void doShowNativeAd(boolean bIsShow, float x, float y, float width, float height, int index);

    public abstract void doShowBanner(boolean bIsShow);

    public abstract boolean isLoadedBanner();

    public abstract void doShowMedium(boolean bIsShow);

    public abstract boolean isMediumLoaded();

    public abstract void doIapComment(String sUrl);

    public abstract void doShareGameLink(String urlStr);

    public abstract void doFacebookLogin(boolean bLogin);

    public abstract boolean isFacebookLogin();

    public abstract void doInviteFriends();

    public abstract boolean isMusicEnabled();
}
