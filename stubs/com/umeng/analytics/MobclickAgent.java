/*
 * Small working replacement for Umeng's MobclickAgent (Umeng is not served): only the members that
 * YiUAuxSDKUmeng calls. Session changes and events are written to the Android log (tag
 * MobclickAgent); an event before Umeng is started is dropped, with a log line saying so.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "session resume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "session pause");
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "session end");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        if (!UMConfigure.isInit(context)) {
            Log.w(TAG, "event " + eventId + " dropped: Umeng is not started");
            return;
        }
        Log.i(TAG, "event " + eventId + " " + new TreeMap<String, String>(map));
    }
}
