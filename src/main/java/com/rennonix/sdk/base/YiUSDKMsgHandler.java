package com.rennonix.sdk.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Runs on the activity's main looper. Message what 0 carries a toast text in msg.obj
 * (SDK_ShowToastText).
 */
public class YiUSDKMsgHandler extends Handler {

    private final Activity m_Activity;

    public YiUSDKMsgHandler(Activity activity) {
        // The handler is bound to the main looper, so a toast works even when the message is sent
        // from another thread.
        super(activity.getMainLooper());
        m_Activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what are ignored.
        if (msg.what == 0) {
            Toast.makeText(m_Activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
