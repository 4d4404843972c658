/*
 * Exercises the native-ad classes directly, without launching AppHost: a Facebook loader reporting
 * a loaded ad to its listener, NativeAdsCacheManager's periodic check, error counting and per-slot
 * cache, and YiUNativeAds' readiness while an image is pending. Each test builds its own loaders
 * and manager on a fresh activity.
 */
package com.rennonix.sdk.impl;

import static com.rennonix.sdk.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The native-ad cache as a caller would use it; nothing in this version starts it. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    /**
     * A new activity per test instance, which loaders are initialised against.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The type and position pair decides which error-table cell, if any, the loader's errors are
     * counted in.
     */
    private NativeAdsLoader loader(int type, int pos) {
        NativeAdsLoader loader = new NativeAdsLoaderFacebook();
        loader.Init(activity, type, pos);
        return loader;
    }

    /**
     * An ad tied only to a slot position, with no loader or network set.
     */
    private static YiUNativeAds ad(int pos) {
        YiUNativeAds ads = new YiUNativeAds();
        ads.SetPos(pos);
        return ads;
    }

    @Test
    public void facebookLoaderReportsTheAdWithItsTextsOnceItsImagesAreDone() throws Exception {
        final List<YiUNativeAds> loaded = new ArrayList<YiUNativeAds>();
        NativeAdsLoader loader = loader(2, 0);
        loader.setAdsLoadListener(new NativeAdsLoader.AdsLoadListener() {
            public void onAdLoaded(YiUNativeAds ads) { loaded.add(ads); }
            public void onAdClicked(YiUNativeAds ads) { }
            public void onError(NativeAdsLoader l, String err) { }
            public void onLoggingImpression(YiUNativeAds ads) { }
        });

        // The load completes on another thread, so the loop below alternates running posted work
        // with 25 ms sleeps, at most 200 rounds (about 5 seconds), stopping as soon as the
        // listener holds an ad.
        loader.loadAds(0);
        // The icon and cover downloads fail (nothing is served on localhost); the ad is still reported.
        for (int i = 0; i < 200 && loaded.isEmpty(); i++) {
            idle();
            Thread.sleep(25);
        }

        // Exactly one ad arrives, and it points back to the loader that produced it.
        assertEquals(1, loaded.size());
        YiUNativeAds ads = loaded.get(0);
        assertSame(loader, ads.GetAdsLoader());
        assertEquals("facebook", ads.GetNetwork());
        assertEquals("Test advertiser", ads.GetTitle());
        assertEquals("Install now", ads.GetCallToAction());
        // Failed image downloads still leave the ad ready, so a download failure counts as
        // finished.
        assertTrue(ads.IsReady());
    }

    @Test
    public void checkStartsNoLoaderWhileTheOptimizedTypeIsOne() {
        NativeAdsCacheManager manager = new NativeAdsCacheManager();
        manager.Init(activity, null);
        try {
            // An empty Message runs the manager's check once; afterwards slots 0 and 1 still have
            // no loader.
            manager.handleMessage(new Message());
            assertNull(manager.GetAdsLoaderByAdsPos(0));
            assertNull(manager.GetAdsLoaderByAdsPos(1));
        } finally {
            // Destory runs in finally so the manager is torn down even when an assertion fails.
            manager.Destory();
        }
    }

    @Test
    public void errorsAreCountedOnlyInsideTheTable() throws Exception {
        NativeAdsCacheManager manager = new NativeAdsCacheManager();

        // Only the loader with type 2 at position 0 is counted, landing in cell [0][1]; the other
        // two pairs fall outside the table and are ignored without throwing.
        manager.onError(loader(2, 0), "no fill");
        manager.onError(loader(2, 8), "no fill");
        manager.onError(loader(4, 0), "no fill");

        // m_ErrorTimes is private, so it is read by reflection; summing every cell shows that no
        // other cell changed.
        Field field = NativeAdsCacheManager.class.getDeclaredField("m_ErrorTimes");
        field.setAccessible(true);
        int[][] table = (int[][]) field.get(manager);
        int total = 0;
        for (int[] row : table)
            for (int n : row)
                total += n;
        assertEquals(1, table[0][1]);
        assertEquals(1, total);
    }

    @Test
    public void aLoadedAdReplacesTheSlotsCacheEntry() {
        NativeAdsCacheManager manager = new NativeAdsCacheManager();
        YiUNativeAds second = ad(0);

        // Two ads for slot 0 arrive; the cache keeps the later one, slot 1 keeps its own entry,
        // and slot 2, never filled, reports unavailable.
        manager.onAdLoaded(ad(0));
        manager.onAdLoaded(ad(1));
        manager.onAdLoaded(second);

        assertSame(second, manager.GetNativeAdsCacheData(0));
        assertNotNull(manager.GetNativeAdsCacheData(1));
        assertFalse(manager.IsNativeAdsAvailable(2));
    }

    @Test
    public void anAdIsNotReadyWhileAnImageIsPending() {
        YiUNativeAds ads = ad(0);

        // Naming a cover image to load marks it pending, so IsReady is false until SetImgLoadOk
        // records that image as done.
        ads.SetLoadImgName(YiUNativeAds.COVER_IMG, "http://localhost:9/cover.jpg");
        assertFalse(ads.IsReady());
        ads.SetImgLoadOk(YiUNativeAds.COVER_IMG, true);
        assertTrue(ads.IsReady());
    }
}
