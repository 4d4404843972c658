package com.rennonix.sdk.base;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng statistics: appId is the Umeng app key, accId the push secret, dId the channel.
 */
public class YiUAuxSDKUmeng extends YiUAuxSDKBase {

    @Override
    public void onInit(Activity activity, Context context, String appId, String accId, String dId) {
        // The argument order is app key, channel, device type, push secret, so dId goes before
        // accId.
        UMConfigure.init(context, appId, dId, UMConfigure.DEVICE_TYPE_PHONE, accId);
    }

    @Override
    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onDestroy() {
        // This uses the context stored by defualtInit and gets null if that never ran.
        MobclickAgent.onKillProcess(m_Context);
    }

    /**
     * Records custom event sOp with its three values. Umeng drops it while it is not started.
     */
    public static void UMengRecord(String sOp, String sVal1, String sVal2, String sVal3) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("val1", sVal1);
        values.put("val2", sVal2);
        values.put("val3", sVal3);
        // This uses the helper's context rather than m_Context, so the static method needs no
        // instance.
        MobclickAgent.onEvent(YiUSDKHelper.getContext(), sOp, values);
    }
}
