/*
 * Runs buying, restoring and consuming through YiUSDKHelper as Lua would, on a host launched with
 * a billing service, host.store, whose purchases the test can create, consume and list. Outcomes
 * arrive as Lua callbacks: the buy's own id for a direct result, and RECOVERY for purchases found
 * by a query. owned() then shows whether the store still holds an item, which tells whether the
 * helper consumed it.
 */
package com.rennonix.sdk.util.googlePlay;

import static com.rennonix.sdk.TestSupport.awaitLua;
import static com.rennonix.sdk.TestSupport.idle;
import static com.rennonix.sdk.TestSupport.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.rennonix.sdk.TestSupport;
import com.rennonix.sdk.base.YiUSDKHelper;

import org.cocos2dx.lua.AppHost;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Buying, restoring and consuming through YiUSDKHelper as Lua calls it, against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * The request code the tests answer the buy screen with through onActivityResult.
     */
    private static final int RC_REQUEST = 10001;
    /**
     * Callback id registered for purchases found by a query instead of a direct buy.
     */
    private static final int RECOVERY = 20;

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
    }

    /**
     * Launches with a billing service and registers RECOVERY; each test calls this itself after
     * setUp's reset.
     */
    private void start() {
        host = AppHost.launch(true, true);
        assertTrue(YiUSDKHelper.SDK_SetPayRecoveryCallback(RECOVERY));
    }

    /**
     * Asks the store for owned in-app SKUs with API version 3 and no continuation token, and
     * checks whether sku is among them.
     */
    private boolean owned(String sku) throws Exception {
        return host.store.getPurchases(3, host.activity.getPackageName(), "inapp", null)
                .getStringArrayList(IInAppBillingService.INAPP_PURCHASE_ITEM_LIST).contains(sku);
    }

    @Test
    public void consumableIsReportedPaidOnlyAfterConsumptionAndCancelFails() throws Exception {
        start();

        YiUSDKHelper.SDK_DoPay("gem_10", 11);
        // The buy screen carries the requested SKU in its "sku" extra.
        assertEquals("gem_10", shadowOf(host.activity).getNextStartedActivityForResult().intent.getStringExtra("sku"));
        YiUSDKHelper.onActivityResult(RC_REQUEST, Activity.RESULT_CANCELED, new Intent());
        idle();
        // A cancelled buy is reported to its own id as -1.
        assertEquals(Collections.singletonList("11 <- -1"), lua());

        YiUSDKHelper.SDK_DoPay("gem_10", 12);
        YiUSDKHelper.onActivityResult(RC_REQUEST, Activity.RESULT_OK, host.store.pay("gem_10", "gem_10"));
        // The paid consumable is reported as "1,gem_10" only once consumed, so the store no longer
        // owns it; awaitLua waits because the report comes later.
        assertTrue(awaitLua("12 <- 1,gem_10"));
        assertFalse(owned("gem_10"));
    }

    @Test
    public void alreadyOwnedItemIsRequeriedAndRecovered() throws Exception {
        start();
        host.store.pay("gem_10", "gem_10");

        // Buying an item already owned starts no screen; the helper queries, consumes it and
        // reports it under RECOVERY instead of id 11.
        YiUSDKHelper.SDK_DoPay("gem_10", 11);

        assertTrue(awaitLua(RECOVERY + " <- 1,gem_10"));
        assertFalse(owned("gem_10"));
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
    }

    @Test
    public void permanentItemPaidIsRecoveredAndStaysOwned() throws Exception {
        start();
        YiUSDKHelper.SDK_AddPermanentItemId("no_ads");

        YiUSDKHelper.SDK_DoPay("no_ads", 11);
        YiUSDKHelper.onActivityResult(RC_REQUEST, Activity.RESULT_OK, host.store.pay("no_ads", "no_ads"));
        idle();

        // A permanent item's purchase is reported under RECOVERY rather than its buy id, and it
        // stays owned because it isn't consumed.
        assertEquals(Collections.singletonList(RECOVERY + " <- 1,no_ads"), lua());
        assertTrue(owned("no_ads"));
    }

    @Test
    public void initQueryReportsPermanentItemsAndRecoversConsumables() throws Exception {
        start();
        YiUSDKHelper.SDK_AddPermanentItemId("no_ads");
        host.store.pay("no_ads", "");

        // An exit that this core SDK can't show leaves no request pending.
        assertFalse(YiUSDKHelper.SDK_ShowExit(5));
        // A query reports an owned permanent item as 3 and a recovered consumable as 1, both under
        // RECOVERY; only the consumable is consumed.
        YiUSDKHelper.SDK_DoInitQuery(30);
        assertTrue(awaitLua(RECOVERY + " <- 3,no_ads"));
        host.store.pay("gem_10", "");
        YiUSDKHelper.SDK_DoInitQuery(30);
        assertTrue(awaitLua(RECOVERY + " <- 1,gem_10"));

        assertTrue(owned("no_ads"));
        assertFalse(owned("gem_10"));
    }

    @Test
    public void purchasesUpdatedBroadcastRequeries() throws Exception {
        start();
        host.store.pay("gem_10", "");

        // The purchases-updated broadcast alone triggers a query that recovers the owned
        // consumable.
        host.activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));

        assertTrue(awaitLua(RECOVERY + " <- 1,gem_10"));
    }

    @Test
    public void debugClearAllItemsConsumesPermanentItemsToo() throws Exception {
        start();
        YiUSDKHelper.SDK_AddPermanentItemId("no_ads");
        host.store.pay("no_ads", "");

        // The debug clear consumes permanent items as well, reporting each with 1.
        YiUSDKHelper.SDK_DoDebugClearAllItems();

        assertTrue(awaitLua(RECOVERY + " <- 1,no_ads"));
        assertFalse(owned("no_ads"));
    }

    @Test
    public void failedConsumeReportsNothing() throws Exception {
        start();
        YiUSDKHelper.SDK_DoPay("gem_10", 11);
        Intent paid = host.store.pay("gem_10", "gem_10");
        String token = new JSONObject(paid.getStringExtra(IInAppBillingService.INAPP_PURCHASE_DATA)).getString("purchaseToken");
        // Consuming the token here first makes the helper's own consume of it fail.
        host.store.consumePurchase(3, host.activity.getPackageName(), token);

        YiUSDKHelper.onActivityResult(RC_REQUEST, Activity.RESULT_OK, paid);
        // A later purchase runs after the failed consume, so its result comes after any of that one's.
        YiUSDKHelper.SDK_DoPay("gem_50", 12);
        YiUSDKHelper.onActivityResult(RC_REQUEST, Activity.RESULT_OK, host.store.pay("gem_50", "gem_50"));
        assertTrue(awaitLua("12 <- 1,gem_50"));

        // Only the gem_50 result is present, so the failed consume called nothing back.
        assertEquals(Collections.singletonList("12 <- 1,gem_50"), lua());
    }

    @Test
    public void withoutABillingServiceSetupFailsAndPayDoesNothing() {
        // Launched without a billing service, so setup fails; the buy starts no screen and reports
        // nothing.
        AppHost host = AppHost.launch(false, true);

        YiUSDKHelper.SDK_DoPay("gem_10", 11);
        idle();

        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList(), lua());
    }
}
