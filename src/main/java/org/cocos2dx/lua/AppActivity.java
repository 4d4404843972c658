/*
 * onCreate must run the engine's setup before YiUSDKHelper.Init, since it passes the engine's
 * frame layout and GL view, and only then asks for the permission whose answer goes to
 * onPermissionsGranted. Each other lifecycle callback runs the platform's step first and the
 * helper's after it, while onDestroy reverses this so the receivers and the helper are torn down
 * before the activity is. Back presses and activity results reach the platform only when the
 * helper does not take them.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;

import com.rennonix.sdk.base.YiUSDKHelper;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. It starts Bugly (app id from the manifest's BUGLY_APPID), hands the
 * engine's views to YiUSDKHelper, asks for READ_PHONE_STATE (the auxiliary SDKs wait for the
 * answer) and forwards the lifecycle, charger and volume changes to YiUSDKHelper.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Lets onRequestPermissionsResult pick out the answer to its own request.
     */
    static final int RC_PERMISSIONS = 1;

    private final BroadcastReceiver m_chargerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is not read; the charger state is queried fresh, so connect and
            // disconnect both report what holds now.
            YiUSDKHelper.OnPowerChargerStatesChanged(YiUSDKHelper.SDK_GetPowerChargerState());
        }
    };

    private final BroadcastReceiver m_volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sends the music stream's current and maximum volume, as 7 and 15 for a stream at 7
            // of 15 steps.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            YiUSDKHelper.OnVolumeStateChanged(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine's setup in super creates mFrameLayout and mGLSurfaceView, which Init below
        // needs.
        super.onCreate(savedInstanceState);
        CrashReport.initCrashReport(getApplicationContext());

        YiUSDKHelper.Init(this, this, mFrameLayout, mGLSurfaceView);
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, RC_PERMISSIONS);

        IntentFilter chargerFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        chargerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(m_chargerReceiver, chargerFilter);
        registerReceiver(m_volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_PERMISSIONS)
            return;

        // Starts false on an empty result, as when the request is interrupted, and turns false on
        // any denial; for example [GRANTED] gives true and [] gives false.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        YiUSDKHelper.onPermissionsGranted(allGranted);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YiUSDKHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YiUSDKHelper.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YiUSDKHelper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YiUSDKHelper.onRestart();
    }

    @Override
    protected void onDestroy() {
        // The receivers registered in onCreate go first, so no broadcast reaches the helper during
        // or after its teardown.
        unregisterReceiver(m_chargerReceiver);
        unregisterReceiver(m_volumeReceiver);
        YiUSDKHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A true return means the helper handled the key, so the default finish is skipped.
        if (!YiUSDKHelper.onBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!YiUSDKHelper.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
