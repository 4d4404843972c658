/*
 * Plain stand-in for Facebook Audience Network (an ad service; its package needs Play services and
 * loads its code as DEX at run time). Only the members that YiUSDKImpl_IronSource and
 * NativeAdsLoaderFacebook call; every load is filled at once, on the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A medium rectangle: a plain grey placeholder of the ad's size. */
public class AdView extends View implements Ad {

    private AdListener mAdListener = null;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
        setBackgroundColor(Color.GRAY);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    @Override
    public void loadAd() {
        // Always succeeds; onError is never called here.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null)
                mAdListener.onAdLoaded(this);
        });
    }
}
