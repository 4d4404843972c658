/*
 * Drives YiUSDKHelper's static SDK_ entry points on a launched host and checks what reaches Lua,
 * the toast, the clipboard and the logs of the analytics and crash libraries. Work posted to the
 * main looper runs with idle(), and work on other threads is waited for with awaitLog. The crash
 * test swaps in ShadowCrashReport to record what Bugly receives and to make it fail on demand.
 */
package com.rennonix.sdk.base;

import static com.rennonix.sdk.TestSupport.awaitLog;
import static com.rennonix.sdk.TestSupport.idle;
import static com.rennonix.sdk.TestSupport.logs;
import static com.rennonix.sdk.TestSupport.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.rennonix.sdk.TestSupport;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lua.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The jobs YiUSDKHelper does itself or through the auxiliary SDKs, called as Lua calls them. */
@RunWith(RobolectricTestRunner.class)
public class YiUSDKHelperJobsTest {

    @Before
    public void setUp() throws Exception {
        // Each test launches its own host, so helper state must start empty.
        TestSupport.resetStatics();
    }

    @Test
    public void sdkInitAnswersLuaWithOne() {
        AppHost.launch(false, true);

        assertTrue(YiUSDKHelper.SDK_Init(3));
        idle();

        // In lua()'s format, id 3 receives text 1, and nothing else went to Lua.
        assertEquals(Collections.singletonList("3 <- 1"), lua());
    }

    @Test
    public void toastShowsTheText() {
        AppHost.launch(false, true);

        YiUSDKHelper.SDK_ShowToastText("Saved");
        idle();

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void umengRecordReachesStartedUmengWithItsValues() {
        AppHost.launch(false, true);

        YiUSDKHelper.SDK_UMengRecord("level_up", "12", "gold", "x2");
        idle();

        assertTrue(logs("MobclickAgent").contains("event level_up {val1=12, val2=gold, val3=x2}"));
    }

    @Test
    public void umengDropsAnEventBeforeItIsStarted() {
        // Only launch's second argument differs from the test above, and the log then shows the
        // event dropped instead of recorded.
        AppHost.launch(false, false);

        YiUSDKHelper.SDK_UMengRecord("level_up", "12", "gold", "x2");
        idle();

        assertEquals(Collections.singletonList("event level_up dropped: Umeng is not started"), logs("MobclickAgent"));
    }

    @Test
    public void appsFlyerGetsPurchasesAbove10CentsAndJumpEvents() throws Exception {
        AppHost.launch(false, true);
        AppsFlyerLib.getInstance().setDebugLog(true);

        YiUSDKHelper.SDK_AppsFlyerEvent(0.1f, "cheap_item");
        YiUSDKHelper.SDK_AppsFlyerEvent(4.99f, "gem_pack");
        YiUSDKHelper.SDK_AppsFlyerRecordJumpToGame("jump_game_2");

        // Events are sent off the main thread, so awaitLog keeps idling until the line appears.
        assertTrue(awaitLog("AppsFlyer_5.4.3", "sendTrackingWithEvent: jump_game_2"));
        assertTrue(awaitLog("AppsFlyer_5.4.3", "sendTrackingWithEvent: af_purchase"));
        // 0.1 is not above the cutoff, so exactly one af_purchase line shows that only the 4.99
        // event was sent.
        assertEquals(1, Collections.frequency(logs("AppsFlyer_5.4.3"), "******* sendTrackingWithEvent: af_purchase"));
    }

    @Test
    public void convertsBetweenSimplifiedAndTraditionalByWord() {
        assertEquals("头发", YiUSDKHelper.SDK_ConvertToSimple("頭髮"));
        assertEquals("頭髮", YiUSDKHelper.SDK_ConvertToTradition("头发"));
        // 发 becomes 髮 in 头发 but 發 in 发展, so the conversion must choose by word, not by character.
        assertEquals("發展", YiUSDKHelper.SDK_ConvertToTradition("发展"));
    }

    @Test
    public void copyToClipboardPutsTheText() {
        AppHost host = AppHost.launch(false, true);

        YiUSDKHelper.SDK_CopyToClipboard("invite-code-42");
        idle();

        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Implements(CrashReport.class)
    public static class ShadowCrashReport {
        /**
         * Static, so the test clears both fields itself before use.
         */
        static final List<Throwable> posted = new ArrayList<Throwable>();
        static RuntimeException failure = null;

        @Implementation
        protected static void postCatchedException(Throwable t) {
            // Recorded before any throw, so a failing post still counts.
            posted.add(t);
            if (failure != null)
                throw failure;
        }
    }

    @Test
    @Config(shadows = ShadowCrashReport.class)
    public void luaCrashGoesToBuglyAndNeverThrowsBack() {
        ShadowCrashReport.posted.clear();
        ShadowCrashReport.failure = null;
        YiUSDKHelper.SDK_RoportLuaCrash("attempt to index a nil value");
        // From here the shadow throws, so the next call returns only if SDK_RoportLuaCrash catches
        // the failure.
        ShadowCrashReport.failure = new IllegalStateException("Bugly failed");
        YiUSDKHelper.SDK_RoportLuaCrash("second error");

        // Two posts show the second call reached Bugly before it failed, and reaching this line
        // shows the failure did not escape.
        assertEquals(2, ShadowCrashReport.posted.size());
        assertEquals("attempt to index a nil value", ShadowCrashReport.posted.get(0).getMessage());
    }
}
