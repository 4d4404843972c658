package com.rennonix.sdk.base;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

/**
 * AppsFlyer attribution: appId is the dev key. SDK_AppsFlyerEvent and the rewarded-video
 * "ad_watched" event go to the AppsFlyer started here.
 */
public class YiUAuxSDKAppsFlyer extends YiUAuxSDKBase {

    @Override
    public void onInit(Activity activity, Context context, String appId, String accId, String dId) {
        // The dev key is registered before startTracking, which tracks on the application rather
        // than this activity, so the lifecycle hooks below do nothing.
        AppsFlyerLib.getInstance().init(appId, null, context.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(activity.getApplication());
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy() {
    }
}
