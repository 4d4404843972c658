/*
 * Overrides every base lifecycle hook with an empty body, so init, pause, resume and destroy calls
 * on this class have no effect.
 */
package com.rennonix.sdk.base;

import android.app.Activity;
import android.content.Context;

public class YiUAuxSDKTalkingdata extends YiUAuxSDKBase {

    @Override
    public void onInit(Activity activity, Context context, String appId, String accId, String dId) {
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
