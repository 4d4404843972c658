/*
 * Connects a Cocos2d-x Lua game to native Android SDKs. Lua calls the public static SDK_ methods,
 * which forward work, mostly on the UI thread, to one main SDK object loaded by class name from
 * activity meta-data and to optional auxiliary SDKs. Results come back through the single
 * IYiUSDKCallback built in InitCallback. It posts each result to the GL thread and calls the Lua
 * function whose integer id an SDK_ method stored earlier in a static field; an id of 0 means no
 * Lua listener. Init must run first, because it sets the shared activity and context that the
 * other methods read. The class also answers device queries (carrier, battery, volume, brightness,
 * network) and, as a BroadcastReceiver, forwards network changes to Lua.
 */
package com.rennonix.sdk.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.PermissionChecker;

import com.appsflyer.AppsFlyerLib;
import com.spreada.utils.chinese.ZHConverter;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so a receiver instance created for onReceive shares the same fields as the
 * static methods Lua calls.
 */
public class YiUSDKHelper extends BroadcastReceiver {

    /**
     * Order matters here. Context and activity are stored first because InitCallback casts
     * m_Context to an Activity. The callback must exist before loadSDKCfg hands it to the main
     * SDK. Init is marked ok before loading, so the isInitOk-gated setters already succeed while
     * the main SDK initialises. sufaceView and glSurfaceView are passed through to the main SDK
     * unchanged.
     */
    public static void Init(final Activity activity, final Context context, View sufaceView, View glSurfaceView) {
        m_Context = context;
        m_Activity = activity;

        // === 注册原生回调 === //
        InitCallback();
        InitBrightnessObserver();

        // 原生SDK(必须，主要用于登录，支付等功能)
        onSetInitOk();
        // When the main SDK fails to load, this returns early, so auxiliary SDKs are not loaded
        // and mConnManager stays null, which makes SDK_IsLocalWiFiAvailable and
        // SDK_IsInternetConnectionAvailable report false.
        if(!loadSDKCfg(activity, context, sufaceView, glSurfaceView))
            return; // 核心SDK加载失败

        // 辅助SDK(非必须，主要用于统计，广告，分享等功能)
        if(!m_bGrantedCallback){
            loadAuxSDK(m_Activity, m_Context);
        }

        //网络初始化代码
        mConnManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Each handler turns its result into a string, picks up the matching Lua id and posts the Lua
     * call with runOnGLThread, since Cocos2d-x Lua functions are called on the GL thread.
     * m_Context must already be the Cocos2dxActivity, or the casts throw.
     */
    public static void InitCallback() {

        // === 注册原生回调 === //
        IYiUSDKCallback callback = new IYiUSDKCallback() {
            @Override
            public void onInitResult(int result) {
                // A result that arrives before SDK_Init has stored a Lua id is dropped; otherwise
                // result 1 reaches Lua as the string "1".
                if (m_sdkInitCallbackFuncId == 0)
                    return;

                final String sResult = "" + result;
                // The id is copied into a final local, so the runnable delivers to the id that was
                // current when the SDK reported, even if the field changes before the GL thread
                // runs it.
                final int iCallbackID = m_sdkInitCallbackFuncId;
                ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
                    }
                });
            }

            @Override
            public void onPayResult(int status, String paycode) {

                // Lua receives "status,paycode"; for example, status 1 with code "item01" gives
                // "1,item01".
                final String sResult = status + "," + paycode;
                final int iCallbackID = m_payCallbackFuncId;

                ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
                    }
                });

                // Both ids are cleared after posting; the runnable already holds its own copy, so
                // clearing does not affect this delivery.
                m_payCallbackFuncId = 0;
                m_callbackFuncId = 0;
            }

            @Override
            public void onPayFailed(){
                ((Cocos2dxActivity)m_Context).runOnGLThread(new Runnable(){
                    // A field initializer in the anonymous Runnable runs when the runnable is
                    // constructed on the calling thread, so the pay id is read then; Lua always
                    // gets "-1", and unlike onPayResult the pay id is left set.
                    final int iCallbackID = m_payCallbackFuncId;
                    @Override
                    public void run(){
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, "-1");
                    }
                });

            }

            @Override
            public void onGetPermanentItemResult(String paycode, int status) {
                // Uses the same "status,paycode" text as onPayResult, although this signature
                // takes the code first, and it reports through the pay-recovery id rather than the
                // pay id.
                final String sResult = status + "," + paycode;
                final int iCallbackID = m_payRecoveryCallbackFuncId;

                ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
                    }
                });

                // Clearing m_bHasCallback ends the pending request opened by SDK_DoInitQuery or
                // SDK_ShowExit so a new one can start; the recovery id itself stays registered for
                // later results.
                m_bHasCallback = false;
                m_callbackFuncId = 0;
            }

            @Override
            public void onPayRecoveryResult(int status, String paycode) {
                final String sResult = status + "," + paycode;
                final int iCallbackID = m_payRecoveryCallbackFuncId;

                ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
                    }
                });

                m_bHasCallback = false;
                m_callbackFuncId = 0;
            }

            @Override
            public void onExitGameResult(int status)
            {
                ((Cocos2dxActivity)m_Context).runOnGLThread(new Runnable(){
                    // Captures the id stored by SDK_ShowExit; Lua gets an empty string because
                    // only the event matters, then the pending flag and id are reset so another
                    // exit request can be made.
                    final int iCallbackID = m_callbackFuncId;
                    @Override
                    public void run(){
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, "");
                    }
                });

                m_bHasCallback = false;
                m_callbackFuncId = 0;
            }

            @Override
            public void onViewVideoResult(int nRet)
            {
                if(m_showVideoCallbackFuncId == 0)
                    return;
                final String sResult = ""+nRet;
                ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
                    final int iCallbackID = m_showVideoCallbackFuncId;
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
                    }
                });
                // A result of 1 leaves the id registered, so a later result from the same video
                // still reaches Lua; for example, 1 then 2 delivers both, while 2 then 1 delivers
                // only 2.
                if(nRet!=1) //结果不为1时清除回调
                    m_showVideoCallbackFuncId = 0;
            }

            @Override
            public void onViewInterstitialsAdsResult(int nRet)
            {
                if(m_showInterstitialCallbackFuncId == 0)
                    return;
                final String sResult = ""+nRet;
                ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
                    final int iCallbackID = m_showInterstitialCallbackFuncId;
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
                    }
                });
                // The interstitial id is one-shot: after the first result it is cleared, and
                // further results are dropped by the zero check until SDK_ShowInterstitialAd
                // stores a new id.
                m_showInterstitialCallbackFuncId = 0;
            }

            @Override
            public void onVideNativeAdsResult(int nRet)
            {
                if(m_showNativeAdsCallbackFuncId == 0)
                    return;

                final String sResult = ""+nRet;
                ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
                    final int iCallbackID = m_showNativeAdsCallbackFuncId;
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
                    }
                });
                m_showNativeAdsCallbackFuncId = 0;
            }

            @Override
            public void onFacebookResult(String accessToken, int status)
            {
                if(m_facebookResultCallbackFuncId == 0)
                    return;

                // The Facebook id is never cleared here, so every result reaches the registered
                // function as "token,status".
                final String sResult = accessToken + "," + status;

                ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
                    final int iCallbackID = m_facebookResultCallbackFuncId;
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
                    }
                });

            }

            //网络状态发生改变
            @Override
            public void onNetStateChanged(boolean bAvailable){
                if(m_netStateChangedCallbackFuncId == 0)
                    return;

                final String sResult = ""+bAvailable;
                ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when the runnable runs on the GL thread instead of a
                        // captured copy, so a re-registration in between changes the target; the
                        // id stays set for every later change.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_netStateChangedCallbackFuncId, sResult);
                    }
                });
            }

        };

        // The handler that SDK_ShowToastText posts to is created here, so toasts work only after
        // InitCallback.
        m_bdSDKMsgHandler = new YiUSDKMsgHandler((Activity)m_Context);
        m_bdSDKCallback = callback;
    }

    public static void onSetInitOk() {
        m_bInitOk = true;
    }

    /**
     * Gates every SDK_Set...Callback registration; it is set by onSetInitOk and nothing in this
     * class clears it.
     */
    public static boolean isInitOk() {
        return m_bInitOk;
    }

    /**
     * Reports 1 or 0 to Lua through onInitResult and returns the same flag; m_bdSDKCallback must
     * already be set by InitCallback, otherwise the call throws NullPointerException.
     */
    public static boolean onInitSDK() {
        if (m_bInitOk)
            m_bdSDKCallback.onInitResult(1);
        else
            m_bdSDKCallback.onInitResult(0);
        return m_bInitOk;
    }

    public static void OnNetStateChanged(boolean bAvailable){
        // The null check lets network broadcasts arrive before InitCallback without failing.
        if (m_bdSDKCallback != null)
            m_bdSDKCallback.onNetStateChanged(bAvailable);
    }

    /**
     * Returns true only when init is ok, a main SDK exists and that SDK reports it handled the
     * request; false lets the caller treat the result as unhandled.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (m_bInitOk && m_BdSDK != null)
            return m_BdSDK.onActivityResult(requestCode, resultCode, data);
        return false;
    }

    /**
     * Auxiliary SDKs are paused before the main SDK; null entries are skipped. onResume and
     * onDestroy use the same order.
     */
    public static void onPause() {
        if(m_AuxSdks != null){
            for(int i =0; i < m_AuxSdks.size(); i++) {
                YiUAuxSDKBase auxSDK = m_AuxSdks.elementAt(i);
                if (auxSDK != null) {
                    auxSDK.onPause(m_Activity);
                }
            }
        }
        if(m_BdSDK != null)
            m_BdSDK.onPause();
    }

    /**
     * true loads auxiliary SDKs immediately; false only clears m_bGrantedCallback so that the next
     * Init loads them itself.
     */
    public static void onPermissionsGranted(boolean all_granted) {
        if(all_granted){
            loadAuxSDK(m_Activity, m_Context);
        }else{
            m_bGrantedCallback = false;
        }
    }

    public static void onResume() {
        if(m_AuxSdks != null){
            for(int i =0; i < m_AuxSdks.size(); i++) {
                YiUAuxSDKBase auxSDK = m_AuxSdks.elementAt(i);
                if (auxSDK != null) {
                    auxSDK.onResume(m_Activity);
                }
            }
        }
        if(m_BdSDK != null)
            m_BdSDK.onResume();
    }

    /**
     * Stop and restart go to the main SDK only; auxiliary SDKs receive just pause, resume and
     * destroy.
     */
    public static void onStop() {
        if(m_BdSDK != null)
            m_BdSDK.onStop();
    }

    public static boolean onBackPressed() {
        if(m_BdSDK != null)
            return m_BdSDK.onBackPressed();
        return false;
    }

    public static void onDestroy()
    {
        if(m_AuxSdks != null){
            for(int i =0; i < m_AuxSdks.size(); i++) {
                YiUAuxSDKBase auxSDK = m_AuxSdks.elementAt(i);
                if (auxSDK != null) {
                    auxSDK.onDestroy();
                }
            }
        }
        if(m_BdSDK != null)
            m_BdSDK.onDestroy();
    }

    public static void onRestart()
    {
        if(m_BdSDK != null)
            m_BdSDK.onRestart();
    }

    public static void SDK_Run() {
    }

    public static boolean loadGameInfo(Context context) {
        return true;
    }

    /**
     * The class name comes from meta-data key "SDKImplName" of the current activity, read through
     * m_Activity rather than the activity parameter, and the class is built with its no-argument
     * constructor. App id and key come from "SDK_APP_ID.NORMAL" and "SDK_APP_KEY.NORMAL" with
     * their outer characters stripped. Any exception, such as absent meta-data, an unknown class
     * or one that is not a YiUSDKBase, is printed and yields false.
     */
    public static boolean loadSDKCfg(Activity activity, Context context, View sufaceView, View glSurfaceView) {
        boolean result = false;
        try {
            ActivityInfo appInfo = m_Activity.getPackageManager().getActivityInfo(m_Activity.getComponentName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            String strSDKName = bundle.getString("SDKImplName");

            String strSDKAppID = getAndroidValueString(bundle, "SDK_APP_ID.NORMAL");
            String strSDKAppKey = getAndroidValueString(bundle, "SDK_APP_KEY.NORMAL");
            @SuppressWarnings("rawtypes")
            Class c = Class.forName(strSDKName);
            if (c != null) {
                m_BdSDK = (YiUSDKBase)c.newInstance();
                // defualtInit receives the views, credentials and the shared callback before
                // onInit is called, so the callback is in place when the SDK starts its own init.
                m_BdSDK.defualtInit(activity, context, sufaceView, glSurfaceView, strSDKAppID, strSDKAppKey, m_bdSDKCallback);
                m_BdSDK.onInit();
                result = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Each name in m_AuxSDKNames maps to the class "com.rennonix.sdk.base.YiUAuxSDK" + name, for
     * example YiUAuxSDKUmeng. An SDK loads only when its meta-data key "AUX_SDK_ID.<name>" exists
     * and is non-empty. Key and channel may be null.
     */
    public static void loadAuxSDK(Activity activity, Context context){
        // Each name is handled in its own try, so a missing class or a failing init for one SDK is
        // printed and the loop goes on to the next.
        int nLength = m_AuxSDKNames.length;
        for(int i =0; i < nLength; i++) {
            try {
                String sdkname = m_AuxSDKNames[i];
                if (sdkname != null) {
                    // The activity meta-data is read again on every pass of the loop.
                    ActivityInfo appInfo = m_Activity.getPackageManager().getActivityInfo(m_Activity.getComponentName(), PackageManager.GET_META_DATA);
                    Bundle bundle = appInfo.metaData;
                    if (bundle.containsKey("AUX_SDK_ID."+sdkname)) {
                        String strSDKAppID = bundle.getString("AUX_SDK_ID."+sdkname);
                        if (strSDKAppID != null && !strSDKAppID.equals("")) {
                            String strSDKAppKey = bundle.getString("AUX_SDK_KEY."+sdkname);
                            String strSDKChannelID = bundle.getString("AUX_SDK_CHANNEL."+sdkname);

                            @SuppressWarnings("rawtypes")
                            Class c = Class.forName("com.rennonix.sdk.base.YiUAuxSDK" + sdkname);
                            if (c != null) {
                                YiUAuxSDKBase auxSdk = (YiUAuxSDKBase)c.newInstance();
                                if (auxSdk != null) {
                                    auxSdk.defualtInit(activity, context, strSDKAppID, strSDKAppKey, strSDKChannelID);
                                    auxSdk.onInit(activity, context, strSDKAppID, strSDKAppKey, strSDKChannelID);
                                    // An SDK is added only after both init calls return without
                                    // throwing, so the lifecycle loops see only initialised
                                    // instances.
                                    m_AuxSdks.add(auxSdk);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Drops the first and last character of the stored value, e.g. "x123x" becomes "123"; a key
     * that is not present gives "".
     */
    public static String getAndroidValueString(Bundle bundle, String key) {
        String sValue = "";
        String sResult = bundle.getString(key);

        if (sResult != null)
            sValue = sResult.substring(1, sResult.length() - 1);

        return sValue;
    }

    public final void SDK_DoVibrate(int nTime) {
    }

    public static Context getContext() {
        return m_Context;
    }


    private static boolean getSimState(Context context) {
		/*
		 * 0：SIM 卡的状态未知，返回 SIM_STATE_UNKNOWN 1：没有 SIM 卡，返回
		 * SIM_STATE_ABSENT
		 * 2：SIM 卡被锁定，且需要 PIN 码来解锁，返回 SIM_STATE_PIN_REQUIRED
		 * 3：SIM 卡被锁定，且需要 PUK 码来解锁，返回 SIM_STATE_PUK_REQUIRED
		 * 4：SIM 卡需要网络 PIN 码解锁，返回 SIM_STATE_NETWORK_LOCKED
		 * 5：SIM 卡状态正常。返回 SIM_STATE_READY
		 */
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts, so absent, locked or unknown SIMs are treated as having no
        // operator.
        return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Gives the SIM operator code when the SIM is ready, else ""; never null.
     */
    public static String getOperator(Context context) {
        if (getSimState(context)) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String result = manager.getSimOperator();
            if (result != null) {
                return result;
            }
        }

        return "";
    }

    public static CARRIOR_TYPE getOperatorCode() {
        // Reads the context stored by Init, so Init must have run.
        return getOperatorByMnc(getOperator(getContext()));
    }

    // 根据 MCC+MNC 判断运营商
    public static CARRIOR_TYPE getOperatorByMnc(String operator) {
        // Empty input maps straight to NONE. Non-numeric input fails to parse, leaves nCode at 0
        // and falls to NONE. "46001" parses to 46001 and returns CHINA_UNION.
        if (TextUtils.isEmpty(operator))
            return CARRIOR_TYPE.NONE;

        int nCode = 0;
        try {
            nCode = Integer.parseInt(operator);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        switch (nCode) {
            case 46000:
            case 46002:
            case 46007:
            case 46020:
                return CARRIOR_TYPE.CHINA_MOBILE;
            case 46001:
            case 46006:
                return CARRIOR_TYPE.CHINA_UNION;
            case 46003:
            case 46005:
            case 46011:
                return CARRIOR_TYPE.CHINA_TELECOM;
            default:
                return CARRIOR_TYPE.NONE;
        }
    }

    public static final boolean SDK_CheckPermissionGranted(boolean granted)
    {
        return true;
    }
    
    public static boolean selfPermissionGranted(String permission) {
        int targetSdkVersion = 0;
        // For Android < Android M, self permissions are always granted.
        boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reads m_Activity, so Init must have set it before any check on Android M or later.
            targetSdkVersion = m_Activity.getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = m_Activity.getApplicationContext().checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(m_Activity.getApplicationContext(), permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    public static final String SDK_GetLanguage() {
        // Both come from the default locale at call time, e.g. "zh" and "CN"; the country is empty
        // when the locale has none.
        return Locale.getDefault().getLanguage();
    }
    public static final String SDK_GetCountry() {
        return Locale.getDefault().getCountry();
    }
    public static final void SDK_SetOpenAudioDetector(boolean open)
    {
    }

    public static final boolean SDK_GetPowerChargerState()
    {
        if (m_Context == null)
            return false;

        boolean isCharging = false;

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryStatus = m_Context.registerReceiver(null, ifilter);
        // A status extra that is not present becomes -1, which is neither charging nor full, so
        // the result is false; a full battery counts as charging.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        return isCharging;
    }

    public static final String SDK_GetVolumeState()
    {
        // Uses the music stream and returns "current,max", e.g. "7,15"; "" when no audio service
        // is available.
        AudioManager audioManager = (AudioManager)m_Context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            return currentVolume +","+maxVolume;
        }
        else {
            return "";
        }
    }

    public static final int SDK_GetBrightness()
    {
        int nBrightPer = 0;
        ContentResolver contentResolver = m_Activity.getContentResolver();
        try {
            // Converts the 0 to 255 system value to a truncated percent: 128 gives 50.19 and then
            // 50. The value is also pushed to Lua. If the read fails, 0 is returned and Lua is not
            // notified.
            int nSysBright = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            double dPer = ((double)nSysBright/255)*100;
            nBrightPer = (int)dPer;
            OnBrightnessChanged(nBrightPer);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return nBrightPer;
    }

    public static void InitBrightnessObserver() {
    }

    /**
     * Returns a fixed initial value of 10000, since nothing in this class writes the field.
     */
    public static int getGameVersion(){
        return m_iGameVersion;
    }

    public static String getDeviceId()
    {
        // Returns the fixed initial value "0000000000", since nothing in this class writes the
        // field.
        return m_deviceId;
    }

    /**
     * Pushes "true" or "false" to the function set by SDK_SetChargerStatesChangedCallback. It
     * returns silently before Init or when no function is registered; the id stays registered
     * across calls.
     */
    public static void OnPowerChargerStatesChanged(boolean isCharging)
    {
        if(m_Context == null)
            return;

        if(m_chargerStatesChangedFuncId == 0)
            return;

        final String sResult = ""+isCharging;
        final int iCallbackID = m_chargerStatesChangedFuncId;
        ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
            }
        });
    }

    public static void OnVolumeStateChanged(int nVolume, int nMaxVolume)
    {
        if(m_Context == null)
            return;

        if(m_VolumeChnagedCallbackFuncId == 0)
            return;

        // Lua gets "volume,max", e.g. 5 and 15 give "5,15".
        final String sResult = nVolume + "," + nMaxVolume;
        final int iCallbackID = m_VolumeChnagedCallbackFuncId;
        ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
            }
        });
    }

    public static void OnAudioNoiseDPChanged(final double dbReference)
    {
        if(m_Context == null)
            return;

        if(m_AudioNoiseChangedCallbackFuncId == 0)
            return;

        // The double is turned into text by concatenation, so 40 arrives as "40.0" and 42.5 as
        // "42.5".
        final String sResult = ""+dbReference;
        final int iCallbackID = m_AudioNoiseChangedCallbackFuncId;
        ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
            }
        });
    }

    public static void OnBrightnessChanged(final double nBrightnessPercent)
    {
        if(m_Context == null)
            return;

        if(m_BrightnessChangedCallbackFuncId == 0)
            return;

        // Because the percent is a double, the 50 from SDK_GetBrightness reaches Lua as "50.0".
        final String sResult = ""+nBrightnessPercent;
        final int iCallbackID = m_BrightnessChangedCallbackFuncId;
        ((Cocos2dxActivity) m_Context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(iCallbackID, sResult);
            }
        });
    }

    /**
     * Stores the Lua id, forces the ok flag, then reports, so Lua always receives "1" here and the
     * method always returns true.
     */
    public static boolean SDK_Init(int callbackId) {
        m_sdkInitCallbackFuncId = callbackId;
        onSetInitOk();
        onInitSDK();

        return true;
    }

    public static boolean SDK_SetChargerStatesChangedCallback(int callbackId)
    {
        // Registration succeeds only once init is marked ok; false tells Lua the id was not
        // stored. The other SDK_Set...Callback setters follow the same rule.
        if(isInitOk())
        {
            m_chargerStatesChangedFuncId = callbackId;
            return true;
        }

        return false;
    }

    public static boolean SDK_SetVolumeChangedCallback(int callbackId)
    {
        if(isInitOk())
        {
            m_VolumeChnagedCallbackFuncId = callbackId;
            return true;
        }

        return false;
    }

    public static boolean SDK_SetAudioNoiseDPChangedCallback(int callbackId)
    {
        if(isInitOk())
        {
            m_AudioNoiseChangedCallbackFuncId = callbackId;
            return true;
        }

        return false;
    }

    public static boolean SDK_SetBrightnessChangedCallback(int callbackId)
    {
        if(isInitOk())
        {
            m_BrightnessChangedCallbackFuncId = callbackId;
            return true;
        }

        return false;
    }

    public static boolean SDK_IsApkExists(String packageName)
    {
        PackageManager pm = m_Activity.getPackageManager();
        try {
            // A successful package lookup means the package is installed; NameNotFoundException
            // means it is not.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only one request that uses m_callbackFuncId may be pending, so a call while m_bHasCallback
     * is set is ignored. The flag is cleared by onGetPermanentItemResult, onPayRecoveryResult or
     * onExitGameResult, or below if onDoInitQuery throws.
     */
    public static void SDK_DoInitQuery(int callbackId)
    {
        if(Cocos2dxActivity.getContext() == null)
            return;

        if(m_bHasCallback)
            return;

        if(m_Activity == null)
            return;

        m_callbackFuncId = callbackId;
        m_bHasCallback = true;

        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If no main SDK was loaded this throws, and the catch resets the pending
                    // state so later requests are not blocked.
                    m_BdSDK.onDoInitQuery();

                } catch (Exception ex) {
                    m_bHasCallback = false;
                    m_callbackFuncId = 0;
                    ex.printStackTrace();
                }
            }
        });
    }

    public static boolean SDK_CanShowExit()
    {
        if(m_BdSDK != null)
        {
            // Returns false when no main SDK is loaded.
            return m_BdSDK.canShowExit();
        }

        return false;
    }

    public static final void SDK_AppsFlyerEvent(final float price, final String id)
    {
        // Amounts at or below 0.1 are not reported: 0.1f returns here, while 0.99f sends an
        // af_purchase event with that revenue, the given id and currency USD.
        if (price <= 0.1f) {
            return;
        }
        // AppsFlyer
        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Map<String, Object> parms = new HashMap<String, Object>();
                    parms.put("af_revenue", price);
                    parms.put("af_content_type", "USER_PAY");
                    parms.put("af_content_id", id);
                    parms.put("af_currency", "USD");
                    AppsFlyerLib.getInstance().trackEvent(m_Activity.getApplicationContext(), "af_purchase", parms);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //评论接口
    public static final void SDK_DoIapComment(final String sUrl)
    {
        // Both the activity and the main SDK must exist; the call itself runs on the UI thread and
        // its errors are only printed.
        if (m_Activity == null || m_BdSDK == null) {
            return;
        }

        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    m_BdSDK.doIapComment(sUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //分享游戏链接
    public static final void SDK_DoShareGameLink(final String urlStr)
    {
        if (m_Activity == null || m_BdSDK == null) {
            return;
        }

        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    m_BdSDK.doShareGameLink(urlStr);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static void SDK_DoPay(final String payCode, final int callbackId)
    {
        if(Cocos2dxActivity.getContext() == null)
            return;

        if(m_Context == null)
            return;

        // The pay id and code are stored before dispatch, so onPayResult and onPayFailed find the
        // id when the SDK reports. There is no pending guard, so a second call replaces the id of
        // the first.
        m_payCallbackFuncId = callbackId;
        m_sBillingIndex = payCode;

        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Errors here, including a main SDK that was never loaded, are printed;
                    // nothing in this method reports them to Lua.
                    m_BdSDK.doPay(payCode, callbackId);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static void SDK_DoDebugClearAllItems()
    {
        if (m_Activity == null)
            return;

        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    m_BdSDK.DoDebugClearAllItems();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static void SDK_AddPermanentItemId(String itemId)
    {
        // The set ignores duplicates and only grows; isPermanentItem is an exact string match.
        if (!m_PermanentItemSet.contains(itemId)) {
            m_PermanentItemSet.add(itemId);
        }
    }

    public static boolean isPermanentItem(String itemId)
    {
        if (m_PermanentItemSet.contains(itemId)) {
            return true;
        }

        return false;
    }

    public static boolean isNetworkConnected()
    {
        if (m_Context == null)
            return false;

        // Only Wi-Fi, mobile and, when the field exists, Ethernet count as connected; an active
        // network of any other type returns false.
        ConnectivityManager connManager = (ConnectivityManager) m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            ArrayList<Integer> types = new ArrayList<Integer>();
            types.add(ConnectivityManager.TYPE_WIFI);
            types.add(ConnectivityManager.TYPE_MOBILE);
            try {
                // TYPE_ETHERNET 通过反射读取，字段不存在时忽略
                types.add(ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET").getInt(null));
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (networkInfo != null && types.contains(networkInfo.getType())) {
                return true;
            }
        }

        return false;
    }

    public static void SDK_ShowInterstitialAd(final int callbackId)
    {
        if (m_Activity == null)
            return;

        // Stored before dispatch so onViewInterstitialsAdsResult can deliver the first result to
        // Lua.
        m_showInterstitialCallbackFuncId = callbackId;

        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    m_BdSDK.doShowInterstitialAd(callbackId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The video id is registered here, as the interstitial id is, so onViewVideoResult can route
     * its results.
     */
    public static void SDK_ShowVideo(final int callbackId)
    {
        if (m_Activity == null)
            return;

        m_showVideoCallbackFuncId = callbackId;

        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    m_BdSDK.doShowVideo(callbackId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static void SDK_ShowBanner(final boolean bIsShow)
    {
        if (m_Activity == null)
            return;

        // Fire and forget; readiness is queried separately with SDK_IsBannerLoaded, which needs
        // both the activity and the main SDK.
        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    m_BdSDK.doShowBanner(bIsShow);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static boolean SDK_IsBannerLoaded()
    {
        if (m_Activity != null && m_BdSDK != null) {
            return m_BdSDK.isLoadedBanner();
        }
        return false;

    }

    public static void SDK_ShowMedium(final boolean bIsShow)
    {
        if (m_Activity == null)
            return;

        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    m_BdSDK.doShowMedium(bIsShow);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static boolean SDK_IsMediumLoaded()
    {
        if (m_Activity != null && m_BdSDK != null) {
            return m_BdSDK.isMediumLoaded();
        }
        return false;
    }

    /**
     * Returns true only when an exit screen is ready and onShowExit has been queued; the Lua id is
     * then answered by onExitGameResult. When no screen is ready the pending state is undone at
     * once so Lua can fall back. While another request is pending it returns false.
     */
    public static boolean SDK_ShowExit(int callbackId)
    {
        if(m_Context == null)
            return false;

        if(Cocos2dxActivity.getContext() == null)
            return false;

        if(m_bHasCallback)
            return false;

        m_callbackFuncId = callbackId;
        m_bHasCallback = true;

        boolean bRet = false;
        if(SDK_CanShowExit()) //检测是否有退出界面加载好
        {
            bRet = true;

            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        m_BdSDK.onShowExit();

                    } catch (Exception ex) {
                        m_bHasCallback = false;
                        m_callbackFuncId = 0;
                        ex.printStackTrace();
                    }
                }
            });

        }
        else
        {
            m_bHasCallback = false;
            m_callbackFuncId = 0;
        }

        return bRet;
    }

    public static void SDK_ShowToastText(final String text)
    {
        if (m_Context == null)
            return;

        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Message what 0 with the text as obj is handled by the handler created in
                    // InitCallback, which does the actual display.
                    Message msg = m_bdSDKMsgHandler.obtainMessage(0);
                    msg.obj = text;
                    msg.sendToTarget();
                } catch (Exception ex) {
                    m_bHasCallback = false;
                    ex.printStackTrace();
                }
            }
        });
    }

    public static final int SDK_GetGameVersion()
    {
        return getGameVersion();
    }

    public static final String SDK_GetDeviceId()
    {
        return getDeviceId();
    }

    public static boolean SDK_SetPayRecoveryCallback(int callbackId)
    {
        if(isInitOk())
        {
            m_payRecoveryCallbackFuncId = callbackId;
            return true;
        }

        return false;
    }

    public static boolean SDK_SetNetStateChangedCallback(int callbackId){
        // Unlike the other setters, this one also requires the activity.
        if(m_Activity == null){
            return false;
        }

        if(isInitOk()){
            m_netStateChangedCallbackFuncId = callbackId;
            return true;
        }

        return false;
    }

    public static void SDK_DoFacebookLogin(boolean bLogin)
    {
        if (m_BdSDK == null) {
            return;
        }

        // Runs on the caller's thread, unlike most SDK_ calls, which post to the UI thread.
        m_BdSDK.doFacebookLogin(bLogin);
    }

    public static boolean SDK_IsFacebookLogin()
    {
        if (m_BdSDK == null) {
            return false;
        }

        return m_BdSDK.isFacebookLogin();
    }

    public static boolean SDK_SetFacebookResultCallback(int callbackId)
    {
        if(m_Activity == null){
            return false;
        }

        if(isInitOk()){
            m_facebookResultCallbackFuncId = callbackId;
            return true;
        }

        return false;
    }

    public static void SDK_DoFacebookInviteFriends()
    {
        if (m_Activity == null || m_BdSDK == null)
            return;

        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    m_BdSDK.doInviteFriends();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static void SDK_AppsFlyerRecordJumpToGame(String type)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends an event named by type with an empty parameter map, on the caller's thread; it
        // needs m_Activity.
        AppsFlyerLib.getInstance().trackEvent(m_Activity.getApplicationContext(), type, params);
    }

    public static boolean SDK_IsLocalWiFiAvailable(){
        if (mConnManager == null)
            return false;

        NetworkInfo localWifi;
        // Checks the Wi-Fi network itself, whether or not it is the active network.
        localWifi = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return NetworkInfo.State.CONNECTED == localWifi.getState();
    }

    public static boolean SDK_IsInternetConnectionAvailable(){
        if (mConnManager == null)
            return false;
        NetworkInfo networkInfo = mConnManager.getActiveNetworkInfo();
        // Any active network type counts if it reports available.
        return null!=networkInfo && networkInfo.isAvailable();
    }

    /**
     * Parse errors reach the caller as JSONException.
     */
    public static JSONObject getJSON(String jsonStr) throws JSONException {
        return new JSONObject(jsonStr);
    }

    public static int SDK_GetInternetConnectionStatus() {
        // Wi-Fi is checked first, so a connected Wi-Fi gives 1 even when another network is
        // active; mobile data alone gives 2, and no network gives 0.
        if (SDK_IsLocalWiFiAvailable())
            return 1;

        if (SDK_IsInternetConnectionAvailable())
            return 2;

        return 0;
    }

    public static void SDK_JumpToSelectWifi(){
        Intent intent = new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        // Starts the system Wi-Fi picker from the caller's thread using the activity stored by
        // Init.
        m_Activity.startActivity(intent);
    }

    public static void SDK_UMengRecord(final String sOp, final String sVal1, final String sVal2, final String sVal3)
    {
        // The main SDK must be loaded even though the record goes to a static method of the Umeng
        // auxiliary class.
        if (m_Activity == null || m_BdSDK == null)
            return;

        m_Activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    YiUAuxSDKUmeng.UMengRecord(sOp, sVal1, sVal2, sVal3);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //繁转简接口
    public static String SDK_ConvertToSimple(String input){
        // Converts traditional Chinese characters to simplified; SDK_ConvertToTradition does the
        // reverse.
        return ZHConverter.getInstance(ZHConverter.SIMPLIFIED).convert(input);
    }
    //简转繁接口
    public static String SDK_ConvertToTradition(String input){
        return ZHConverter.getInstance(ZHConverter.TRADITIONAL).convert(input);
    }

    public static void SDK_CopyToClipboard(final String sStr) {
        // The try covers only posting the task; an exception inside the runnable on the UI thread
        // is not caught here.
        try {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", sStr);
                    clipboard.setPrimaryClip(clip);
                }
            };

            m_Activity.runOnUiThread(task);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    public static void SDK_RoportLuaCrash(final String err) {
        try {
            // Wraps the Lua error text in a Throwable so Bugly records it as a caught exception;
            // exceptions from reporting are swallowed so the Lua side is not interrupted.
            CrashReport.postCatchedException(new Throwable(err));
        }catch (Exception e){
            //do nothing
        }
    }

    /**
     * Ignores the intent's contents and re-reads the active network: available gives true, and no
     * network or an unavailable one gives false, both forwarded through OnNetStateChanged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            OnNetStateChanged(true);
        } else {
            OnNetStateChanged(false);
        }
    }

    /**
     * NONE covers an unready SIM, an empty or unparsable code, and any unrecognised code.
     */
    public static enum CARRIOR_TYPE {
        NONE, CHINA_MOBILE, CHINA_UNION, CHINA_TELECOM
    }


    ///////////////////////////////////////////////////////////////////////////
    private static String m_deviceId = "0000000000";
    private static int m_iGameVersion = 10000;
    private static Activity m_Activity;
    private static YiUSDKBase m_BdSDK;
    /**
     * Auxiliary SDKs in load order; the lifecycle methods walk it by index.
     */
    private static Vector<YiUAuxSDKBase> m_AuxSdks = new Vector<YiUAuxSDKBase>();
    private static Context m_Context;
    private static Set<String> m_PermanentItemSet = new HashSet<String>();
    /**
     * Each name is appended to "YiUAuxSDK" for the class name and to the AUX_SDK_ meta-data keys.
     */
    private static String[] m_AuxSDKNames = {"Umeng","AppsFlyer"};
    /**
     * Set by InitCallback and handed to the main SDK; every Lua result passes through it.
     */
    private static IYiUSDKCallback m_bdSDKCallback = null;
    private static YiUSDKMsgHandler m_bdSDKMsgHandler = null;
    private static String m_sBillingIndex = "";
    /**
     * True while an init query or exit request waits for its result.
     */
    private static boolean m_bHasCallback = false;
    /**
     * Lua id shared by the init query and the exit request, which m_bHasCallback keeps from
     * overlapping.
     */
    private static int m_callbackFuncId = 0;
    private static int m_initCallbackFuncId = 0;
    private static int m_payCallbackFuncId = 0;
    private static int m_showVideoCallbackFuncId = 0;
    private static int m_showInterstitialCallbackFuncId = 0;
    private static int m_showNativeAdsCallbackFuncId = 0;
    private static int m_payRecoveryCallbackFuncId = 0;
    private static int m_netStateChangedCallbackFuncId = 0;

    private static int m_chargerStatesChangedFuncId = 0;
    private static int m_sdkInitCallbackFuncId = 0;

    /**
     * Set at the end of Init, and only when the main SDK loaded.
     */
    private static ConnectivityManager mConnManager = null;
    private static int m_VolumeChnagedCallbackFuncId = 0;
    private static int m_AudioNoiseChangedCallbackFuncId = 0;
    private static int m_BrightnessChangedCallbackFuncId = 0;
    /**
     * Starts true, so Init skips auxiliary loading until onPermissionsGranted(false) clears it.
     */
    private static boolean m_bGrantedCallback = true;

    private static int m_facebookResultCallbackFuncId = 0;

    private static boolean m_bInitOk = false;
}
