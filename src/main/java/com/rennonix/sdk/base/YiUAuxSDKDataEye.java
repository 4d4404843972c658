/*
 * Connects the base class's lifecycle hooks to the DataEye agent: init registers a parameter
 * listener that ignores updates, initializes the agent, then requests parameters; pause, resume
 * and destroy forward straight to the agent.
 */
package com.rennonix.sdk.base;

import android.app.Activity;
import android.content.Context;

import com.dataeye.ConfigParamsUpdateListener;
import com.dataeye.DCAgent;
import com.dataeye.DCConfigParams;

/*************************************************
 * 只加载 数据眼 SDK
 *************************************************/
public class YiUAuxSDKDataEye extends YiUAuxSDKBase {

    @Override
    public void onInit(Activity activity, Context context, String appId, String accId, String dId) {

        // 1 注册侦听器
        DCConfigParams.setConfigParamsUpdateListener(new ConfigParamsUpdateListener() {
            @Override
            public void callback() {
                // 参数更新后无需处理
            }
        });

        // Initialization with the context, appId and dId happens before the parameter update is
        // requested.
        DCAgent.initConfig(context, appId, dId);
        DCConfigParams.update();
    }

    @Override
    public void onPause(Activity activity) {
        DCAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        DCAgent.onResume(activity);
    }

    @Override
    public void onDestroy() {
        // Destroy gets no activity, so the agent is told the process is ending.
        DCAgent.onKillProcessOrExit();
    }
}
