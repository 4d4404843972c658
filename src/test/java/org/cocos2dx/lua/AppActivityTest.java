/*
 * Checks what AppActivity does when launched through AppHost: which SDKs it starts, where it
 * places the ad views, and how system broadcasts reach Lua callbacks registered through
 * YiUSDKHelper. The second launch flag decides whether the permission request is granted, and only
 * a grant starts the UMConfigure and AppsFlyer SDKs. Each test resets statics first, then launches
 * its own host.
 */
package org.cocos2dx.lua;

import static com.rennonix.sdk.TestSupport.idle;
import static com.rennonix.sdk.TestSupport.logs;
import static com.rennonix.sdk.TestSupport.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.rennonix.game.azrm.R;
import com.rennonix.sdk.TestSupport;
import com.rennonix.sdk.base.YiUSDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
    }

    @Test
    public void startLoadsCoreSdkAndAdViewsAndTheGrantLoadsAuxSdks() {
        AppHost host = AppHost.launch(false, true);

        // The core SDK came from the meta-data, with the app key unwrapped.
        assertTrue(logs("IronSource").contains("init ironsource-app-key [REWARDED_VIDEO]"));
        // Both ad containers hold their ad view at index 0 and start hidden.
        ViewGroup banner = host.activity.findViewById(R.id.banner_container);
        ViewGroup medium = host.activity.findViewById(R.id.native_container);
        assertTrue(banner.getChildAt(0) instanceof IronSourceBannerLayout);
        assertTrue(medium.getChildAt(0) instanceof AdView);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, medium.getVisibility());

        // UMConfigure logs exactly one start line, with the key and channel read from meta-data.
        assertEquals(Collections.singletonList("started appkey=umeng-app-key channel=umeng-channel deviceType=1"),
                logs("UMConfigure"));
        assertTrue(logs("AppsFlyer_5.4.3").toString().contains("Initializing AppsFlyer SDK"));
    }

    @Test
    public void aDeniedPermissionLoadsNoAuxSdk() {
        // With the permission denied, neither auxiliary SDK writes a single log line.
        AppHost.launch(false, false);

        assertTrue(logs("UMConfigure").isEmpty());
        assertTrue(logs("AppsFlyer_5.4.3").isEmpty());
    }

    @Test
    public void connectivityBroadcastReachesTheNetStateCallback() {
        AppHost host = AppHost.launch(false, true);
        assertTrue(YiUSDKHelper.SDK_SetNetStateChangedCallback(5));
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Each connectivity broadcast makes callback 5 report whether the active network at that
        // moment is connected; idle() after each keeps the two results in order.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        assertEquals(Arrays.asList("5 <- true", "5 <- false"), lua());
    }

    @Test
    public void chargerAndVolumeChangesReachTheirCallbacks() {
        AppHost host = AppHost.launch(false, true);
        assertTrue(YiUSDKHelper.SDK_SetChargerStatesChangedCallback(6));
        assertTrue(YiUSDKHelper.SDK_SetVolumeChangedCallback(7));
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);

        // The sticky battery status is sent before ACTION_POWER_CONNECTED so the charger callback
        // reports true.
        host.activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        host.activity.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        // The volume callback reports "current,max" for the music stream, the same form as
        // SDK_GetVolumeState.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        host.activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();

        assertEquals(Arrays.asList("6 <- true", "7 <- 4," + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), lua());
    }
}
