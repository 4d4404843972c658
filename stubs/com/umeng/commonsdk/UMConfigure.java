/*
 * Small working replacement for Umeng's UMConfigure (Umeng is not served): only the members that
 * YiUAuxSDKUmeng calls. It keeps which application Umeng was started for and logs the start.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static Context sStartedApp = null;

    /**
     * The SDK uses pushSecret for push; this stub ignores it.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        sStartedApp = context.getApplicationContext();
        Log.i("UMConfigure", "started appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }

    /** Whether Umeng was started for the application of this context. */
    public static boolean isInit(Context context) {
        return context != null && sStartedApp != null && context.getApplicationContext() == sStartedApp;
    }
}
