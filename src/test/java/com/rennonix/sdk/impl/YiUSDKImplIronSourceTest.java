/*
 * Drives the IronSource-based core SDK through YiUSDKHelper's static entry points on a host
 * launched before every test. Results are checked three ways: Lua callbacks through lua(), library
 * log lines through logs() and awaitLog(), and the views and intents the activity shows or starts.
 * Rewarded video, interstitial, banner, medium ad, Facebook login and invite, link sharing and
 * rating each have a test. Screens the helper starts for a result are answered by passing the
 * started intent's request code back into YiUSDKHelper.onActivityResult.
 */
package com.rennonix.sdk.impl;

import static com.rennonix.sdk.TestSupport.awaitLog;
import static com.rennonix.sdk.TestSupport.idle;
import static com.rennonix.sdk.TestSupport.logs;
import static com.rennonix.sdk.TestSupport.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerLib;
import com.facebook.ads.AdView;
import com.facebook.share.widget.ShareDialog;
import com.ironsource.mediationsdk.IronSource;
import com.rennonix.game.azrm.R;
import com.rennonix.sdk.TestSupport;
import com.rennonix.sdk.base.IYiUSDKCallback;
import com.rennonix.sdk.base.YiUSDKHelper;

import org.cocos2dx.lua.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** The core SDK's ad, Facebook, share and rating jobs, through YiUSDKHelper on the started app. */
@RunWith(RobolectricTestRunner.class)
public class YiUSDKImplIronSourceTest {

    /**
     * The launched app, rebuilt before each test so its views and helper state start fresh.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Statics are reset before the launch so that the launch starts the helper afresh.
        TestSupport.resetStatics();
        host = AppHost.launch(false, true);
    }

    /**
     * Pops the next activity started for a result; each call consumes one, so call it once per
     * started screen.
     */
    private ShadowActivity.IntentForResult nextScreen() {
        return shadowOf(host.activity).getNextStartedActivityForResult();
    }

    @Test
    public void rewardedVideoRewardsThenClosesAndTellsAppsFlyer() throws Exception {
        // AppsFlyer's debug log is switched on first because the ad_watched event is checked in
        // that log.
        AppsFlyerLib.getInstance().setDebugLog(true);

        YiUSDKHelper.SDK_ShowVideo(21);
        idle();

        // Callback 21 receives 1 and then 2, in that order; awaitLog waits because the tracking
        // line can appear later.
        assertEquals(Arrays.asList("21 <- 1", "21 <- 2"), lua());
        assertTrue(awaitLog("AppsFlyer_5.4.3", "sendTrackingWithEvent: ad_watched"));
    }

    @Test
    public void interstitialIsShownAndTheNextOneLoads() throws Exception {
        YiUSDKHelper.SDK_ShowInterstitialAd(22);

        java.util.List<String> events = logs("IronSource");
        // The last two IronSource log lines must be the show followed by a fresh load, so the next
        // interstitial is ready straight away.
        assertEquals("interstitial shown", events.get(events.size() - 2));
        assertEquals("interstitial loaded", events.get(events.size() - 1));
        assertTrue(IronSource.isInterstitialReady());

        // A core SDK's interstitial result reaches the id that the show registered, once.
        Field callback = YiUSDKHelper.class.getDeclaredField("m_bdSDKCallback");
        // m_bdSDKCallback is a private static field, so it is read with a null target; delivering
        // the result twice yields a single "22 <- 1" because the registered id is used once.
        callback.setAccessible(true);
        ((IYiUSDKCallback) callback.get(null)).onViewInterstitialsAdsResult(1);
        ((IYiUSDKCallback) callback.get(null)).onViewInterstitialsAdsResult(1);
        idle();
        assertEquals(Arrays.asList("22 <- 1"), lua());
    }

    // Instrumented so that its System.currentTimeMillis() follows Robolectric's clock.
    @Test
    @Config(instrumentedPackages = "com.rennonix.sdk.impl")
    public void bannerLoadsOnlyAfterEightSecondsThenShowsAndHides() {
        // The connectivity manager's current network is saved so it can be restored after the
        // failure case.
        View banner = host.activity.findViewById(R.id.banner_container);
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();

        YiUSDKHelper.SDK_ShowBanner(true);
        // Right after launch a show request neither loads the banner nor logs a load.
        assertFalse(YiUSDKHelper.SDK_IsBannerLoaded());
        assertFalse(logs("IronSource").contains("banner loaded"));

        // A failed load leaves the banner unloaded and hidden, and is retried 8 seconds later.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Advancing the clock 9 seconds passes the wait, so the show calls try a load, which fails
        // with no active network.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        YiUSDKHelper.SDK_ShowBanner(true);
        YiUSDKHelper.SDK_ShowBanner(true);
        assertTrue(logs("IronSource").contains("banner load failed"));
        assertFalse(YiUSDKHelper.SDK_IsBannerLoaded());
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // Restoring the saved network and moving another 9 seconds on lets the retry succeed, yet
        // a load alone leaves the banner hidden.
        shadowOf(cm).setActiveNetworkInfo(network);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        YiUSDKHelper.SDK_ShowBanner(true);
        assertTrue(logs("IronSource").contains("banner loaded"));
        assertTrue(YiUSDKHelper.SDK_IsBannerLoaded());
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // Only a show after the banner has loaded makes it visible; passing false hides it again.
        YiUSDKHelper.SDK_ShowBanner(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        YiUSDKHelper.SDK_ShowBanner(false);
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void mediumAdSitsInNativeContainerAndShowsAndHides() {
        ViewGroup container = host.activity.findViewById(R.id.native_container);
        // At launch the medium ad is a Facebook AdView placed as the container's first child and
        // already reported loaded.
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertTrue(YiUSDKHelper.SDK_IsMediumLoaded());

        YiUSDKHelper.SDK_ShowMedium(true);
        assertEquals(View.VISIBLE, container.getVisibility());
        YiUSDKHelper.SDK_ShowMedium(false);
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    @Test
    public void facebookLoginAnswersThroughTheActivityResult() {
        assertTrue(YiUSDKHelper.SDK_SetFacebookResultCallback(40));

        // The cancelled and the accepted logins give -1 and 1; the remaining entries, two
        // "login,0" and one "share,-100", come from the logout and from the unexpected result
        // code, all delivered to id 40 in call order.
        YiUSDKHelper.SDK_DoFacebookLogin(true);
        // The request code of the screen just started routes each result to the login flow.
        YiUSDKHelper.onActivityResult(nextScreen().requestCode, Activity.RESULT_CANCELED, null);
        assertFalse(YiUSDKHelper.SDK_IsFacebookLogin());
        YiUSDKHelper.SDK_DoFacebookLogin(true);
        YiUSDKHelper.onActivityResult(nextScreen().requestCode, Activity.RESULT_OK, new Intent());
        assertTrue(YiUSDKHelper.SDK_IsFacebookLogin());
        YiUSDKHelper.SDK_DoFacebookLogin(false);
        assertFalse(YiUSDKHelper.SDK_IsFacebookLogin());
        YiUSDKHelper.SDK_DoFacebookLogin(true);
        YiUSDKHelper.onActivityResult(nextScreen().requestCode, Activity.RESULT_FIRST_USER, null);
        idle();

        assertEquals(Arrays.asList("40 <- login,-1", "40 <- login,1", "40 <- login,0", "40 <- login,0",
                "40 <- share,-100"), lua());
    }

    @Test
    public void inviteFriendsReportsSuccessAndCancel() {
        assertTrue(YiUSDKHelper.SDK_SetFacebookResultCallback(40));

        // An accepted invite reports "invite,1" and a cancelled one "invite,-1", both to id 40.
        YiUSDKHelper.SDK_DoFacebookInviteFriends();
        YiUSDKHelper.onActivityResult(nextScreen().requestCode, Activity.RESULT_OK, new Intent());
        YiUSDKHelper.SDK_DoFacebookInviteFriends();
        YiUSDKHelper.onActivityResult(nextScreen().requestCode, Activity.RESULT_CANCELED, null);
        idle();

        assertEquals(Arrays.asList("40 <- invite,1", "40 <- invite,-1"), lua());
    }

    @Test
    public void shareGameLinkStartsTheShareWithAScreenshot() {
        // Sharing starts the share dialog with a Bitmap screenshot as the photo extra; the link
        // itself isn't checked here.
        YiUSDKHelper.SDK_DoShareGameLink("https://example.com/game");

        Intent share = nextScreen().intent;
        assertEquals(ShareDialog.ACTION_SHARE, share.getAction());
        assertTrue(share.getParcelableExtra(ShareDialog.EXTRA_PHOTO) instanceof Bitmap);
    }

    @Test
    public void rateOpensTheMarketPageOrTheWebPageOrTheGivenUrl() {
        // The two pages an empty argument can open for this package.
        String market = "market://details?id=" + host.activity.getPackageName();
        String web = "https://play.google.com/store/apps/details?id=" + host.activity.getPackageName();

        // An empty argument opens the market page first; Robolectric by default starts any intent,
        // so the market link counts as handled.
        YiUSDKHelper.SDK_DoIapComment("");
        assertEquals(Uri.parse(market), shadowOf(host.activity).getNextStartedActivity().getData());

        // With no activity for market: links, the web page opens instead.
        shadowOf(host.activity.getApplication()).checkActivities(true);
        // With activities now checked and only a browser handling https VIEW intents, nothing
        // handles the market link, so the helper falls back to the web page.
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        shadowOf(host.activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(host.activity.getPackageManager()).addIntentFilterForActivity(browser, https);
        YiUSDKHelper.SDK_DoIapComment("");
        assertEquals(Uri.parse(web), shadowOf(host.activity).getNextStartedActivity().getData());

        // A non-empty argument is opened as given instead of either store page.
        YiUSDKHelper.SDK_DoIapComment("https://example.com/rate");
        assertEquals(Uri.parse("https://example.com/rate"), shadowOf(host.activity).getNextStartedActivity().getData());
    }
}
