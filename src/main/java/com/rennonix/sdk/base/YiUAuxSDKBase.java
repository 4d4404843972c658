/*
 * Holds the activity, context and three strings an auxiliary SDK is handed, and declares the hooks
 * it must answer; defualtInit only stores these for later use, while onInit takes its own
 * arguments to start the library.
 */
package com.rennonix.sdk.base;

import android.app.Activity;
import android.content.Context;

/**
 * An auxiliary SDK, loaded by YiUSDKHelper.loadAuxSDK as "com.rennonix.sdk.base.YiUAuxSDK" + name.
 * defualtInit runs before onInit.
 */
public abstract class YiUAuxSDKBase {

    protected Activity m_Activity = null;
    /**
     * YiUAuxSDKUmeng.onDestroy passes this to the kill call, so it is null there unless
     * defualtInit ran first.
     */
    protected Context m_Context = null;
    protected String m_appId = "";
    protected String m_key = "";
    protected String m_channel = "";

    public void defualtInit(Activity activity, Context context, String appId, String key, String channel) {
        m_Activity = activity;
        m_Context = context;
        m_appId = appId;
        m_key = key;
        m_channel = channel;
    }

    public abstract void onInit(Activity activity, Context context, String appId, String accId, String dId);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy();
}
