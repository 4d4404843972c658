/*
 * Checks YiUSDKHelper's static device, network, package, permission, exit and lifecycle helpers
 * against a Robolectric activity started through AppHost. Each test steers a reading by setting
 * the shadow of the matching system service, then calls the helper and compares the answer.
 * Callbacks registered by id are checked through lua() after idle() runs posted main-looper work,
 * because their results arrive posted rather than inline. Every test begins from resetStatics(),
 * so a callback or activity left by an earlier test can't change the outcome.
 */
package com.rennonix.sdk.base;

import static com.rennonix.sdk.TestSupport.idle;
import static com.rennonix.sdk.TestSupport.lua;
import static com.rennonix.sdk.base.YiUSDKHelper.CARRIOR_TYPE.CHINA_MOBILE;
import static com.rennonix.sdk.base.YiUSDKHelper.CARRIOR_TYPE.CHINA_TELECOM;
import static com.rennonix.sdk.base.YiUSDKHelper.CARRIOR_TYPE.CHINA_UNION;
import static com.rennonix.sdk.base.YiUSDKHelper.CARRIOR_TYPE.NONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rennonix.sdk.TestSupport;

import org.cocos2dx.lua.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules under YiUSDKHelper's device, network, exit, registration and lifecycle jobs. */
@RunWith(RobolectricTestRunner.class)
public class YiUSDKHelperRulesTest {

    /**
     * The helper is reached only through static methods, so without this reset a registration or
     * launched host from one test would carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
    }

    /**
     * No AppHost is launched in this test, so each setter runs before the helper has been started,
     * and every one must refuse the registration by returning false; the id 1 is arbitrary.
     */
    @Test
    public void registrationsAnswerFalseBeforeInit() {
        assertFalse(YiUSDKHelper.SDK_SetPayRecoveryCallback(1));
        assertFalse(YiUSDKHelper.SDK_SetNetStateChangedCallback(1));
        assertFalse(YiUSDKHelper.SDK_SetFacebookResultCallback(1));
        assertFalse(YiUSDKHelper.SDK_SetChargerStatesChangedCallback(1));
        assertFalse(YiUSDKHelper.SDK_SetVolumeChangedCallback(1));
        assertFalse(YiUSDKHelper.SDK_SetBrightnessChangedCallback(1));
    }

    @Test
    public void operatorCodeFollowsMccMnc() {
        // These cases show which operator codes map to which carrier constant without any device
        // state involved.
        assertEquals(CHINA_MOBILE, YiUSDKHelper.getOperatorByMnc("46007"));
        assertEquals(CHINA_UNION, YiUSDKHelper.getOperatorByMnc("46006"));
        assertEquals(CHINA_TELECOM, YiUSDKHelper.getOperatorByMnc("46011"));
        assertEquals(NONE, YiUSDKHelper.getOperatorByMnc("31026"));
        // An empty code and a code holding a non-digit character both fall to NONE instead of
        // throwing.
        assertEquals(NONE, YiUSDKHelper.getOperatorByMnc(""));
        assertEquals(NONE, YiUSDKHelper.getOperatorByMnc("46O00"));

        // getOperatorCode reads the activity's TelephonyManager, so it needs a launched host whose
        // shadow supplies the SIM operator and state.
        AppHost host = AppHost.launch(false, true);
        TelephonyManager tm = (TelephonyManager) host.activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46001");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals(CHINA_UNION, YiUSDKHelper.getOperatorCode());
        // The same operator "46001" gives NONE once the SIM isn't ready, so the SIM state gates
        // the lookup.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        assertEquals(NONE, YiUSDKHelper.getOperatorCode());
    }

    @Test
    public void metaDataValueLosesItsWrappingCharacters() {
        Bundle bundle = new Bundle();
        // The stored value keeps its surrounding double quotes, which getAndroidValueString
        // strips.
        bundle.putString("SDK_APP_ID.NORMAL", "\"app-key\"");

        assertEquals("app-key", YiUSDKHelper.getAndroidValueString(bundle, "SDK_APP_ID.NORMAL"));
        // A key missing from the bundle gives an empty string rather than null.
        assertEquals("", YiUSDKHelper.getAndroidValueString(bundle, "SDK_APP_KEY.NORMAL"));
    }

    @Test
    public void deviceStateReadsBrightnessVolumeAndCharger() {
        AppHost host = AppHost.launch(false, true);
        Settings.System.putInt(host.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // Registration succeeds here because the host has been launched.
        assertTrue(YiUSDKHelper.SDK_SetBrightnessChangedCallback(9));

        // A raw brightness setting of 128 comes back as 50.
        assertEquals(50, YiUSDKHelper.SDK_GetBrightness());
        // After posted work runs, callback 9 has been called once, with the value written as a
        // float, 50.0.
        idle();
        assertEquals(Collections.singletonList("9 <- 50.0"), lua());

        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // Volume is reported as "current,max" for the music stream, here 3 followed by the
        // stream's maximum.
        assertEquals("3," + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), YiUSDKHelper.SDK_GetVolumeState());

        // CHARGING and FULL both count as on the charger; DISCHARGING does not.
        int[] statuses = {BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_FULL,
                BatteryManager.BATTERY_STATUS_DISCHARGING};
        List<Boolean> charging = new ArrayList<Boolean>();
        for (int status : statuses) {
            // Each sticky ACTION_BATTERY_CHANGED replaces the previous one, so every
            // SDK_GetPowerChargerState call sees the status sent just before it.
            host.activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_STATUS, status));
            charging.add(YiUSDKHelper.SDK_GetPowerChargerState());
        }
        assertEquals(List.of(true, true, false), charging);
    }

    /**
     * Builds a NetworkInfo of the given type whose detailed state, connected flag and state all
     * agree, either CONNECTED or DISCONNECTED.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * Expected status codes: 1 with Wi-Fi connected, 2 with some other network active, 0 with
     * neither.
     */
    @Test
    public void networkStatusIsWifiThenOtherThenNone() {
        AppHost host = AppHost.launch(false, true);
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, true);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals(1, YiUSDKHelper.SDK_GetInternetConnectionStatus());
        assertTrue(YiUSDKHelper.isNetworkConnected());

        // With Wi-Fi known but disconnected and a mobile network active, the status moves from 1
        // to 2.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(2, YiUSDKHelper.SDK_GetInternetConnectionStatus());
        assertTrue(YiUSDKHelper.isNetworkConnected());

        // Bluetooth tethering is available but not a type isNetworkConnected counts.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_BLUETOOTH, true));
        // The status helper and isNetworkConnected disagree for this type, so one can't stand in
        // for the other.
        assertEquals(2, YiUSDKHelper.SDK_GetInternetConnectionStatus());
        assertFalse(YiUSDKHelper.isNetworkConnected());

        shadowOf(cm).setActiveNetworkInfo(null); // Robolectric then forgets every type; Wi-Fi stays, off
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        // With no active network and Wi-Fi off, the status is 0 and isNetworkConnected is false.
        assertEquals(0, YiUSDKHelper.SDK_GetInternetConnectionStatus());
        assertFalse(YiUSDKHelper.isNetworkConnected());
    }

    @Test
    public void exitIsNotOfferedByThisCoreSdk() {
        AppHost.launch(false, true);

        // Both exit calls answer false, and id 5 is never called back even after posted work runs.
        assertFalse(YiUSDKHelper.SDK_CanShowExit());
        assertFalse(YiUSDKHelper.SDK_ShowExit(5));
        idle();
        assertTrue(lua().isEmpty());
    }

    @Test
    public void packagesPermissionsAndWifiPicker() {
        AppHost host = AppHost.launch(false, true);

        // The app's own package is always installed; a name with no installed package is not.
        assertTrue(YiUSDKHelper.SDK_IsApkExists(host.activity.getPackageName()));
        assertFalse(YiUSDKHelper.SDK_IsApkExists("com.example.not.installed"));

        // In this setup READ_PHONE_STATE is granted and CAMERA isn't.
        assertTrue(YiUSDKHelper.selfPermissionGranted(Manifest.permission.READ_PHONE_STATE));
        assertFalse(YiUSDKHelper.selfPermissionGranted(Manifest.permission.CAMERA));
        host.activity.getApplicationInfo().targetSdkVersion = 22; // the PermissionChecker branch
        // The lower target SDK takes the other branch but must give the same two answers.
        assertTrue(YiUSDKHelper.selfPermissionGranted(Manifest.permission.READ_PHONE_STATE));
        assertFalse(YiUSDKHelper.selfPermissionGranted(Manifest.permission.CAMERA));

        YiUSDKHelper.SDK_JumpToSelectWifi();
        // The Wi-Fi picker is started from the host activity with the PICK_WIFI_NETWORK action.
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(host.activity).getNextStartedActivity().getAction());
    }

    /**
     * Returns the position of the first log entry whose tag and message both match exactly, or -1,
     * so the lifecycle test can compare the order of entries.
     */
    private static int indexOf(String tag, String msg) {
        List<ShadowLog.LogItem> all = ShadowLog.getLogs();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).tag.equals(tag) && all.get(i).msg.equals(msg))
                return i;
        }
        return -1;
    }

    @Test
    public void lifecycleReachesAuxiliarySdksThenTheCoreSdk() {
        AppHost host = AppHost.launch(false, true);
        // Clearing the log after launch keeps start-up entries out, so the positions found come
        // only from the pause and resume.
        ShadowLog.clear();

        host.controller.pause();
        host.controller.resume();

        assertTrue(indexOf("MobclickAgent", "session pause") >= 0);
        // If the IronSource entry were missing its position would be -1, so this check also
        // requires it to exist and to come after the MobclickAgent entry.
        assertTrue(indexOf("MobclickAgent", "session pause") < indexOf("IronSource", "onPause"));
        assertTrue(indexOf("MobclickAgent", "session resume") >= 0);
        assertTrue(indexOf("MobclickAgent", "session resume") < indexOf("IronSource", "onResume"));
    }
}
