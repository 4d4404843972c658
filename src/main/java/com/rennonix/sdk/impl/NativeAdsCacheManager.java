/*
 * Keeps a per-position cache of native ads and refreshes it from a timer. Init starts a
 * java.util.Timer that, after 15 s and then every 4 s, posts an empty Message to this Handler, and
 * handleMessage decides whether position 0 or 1 needs a new ad. A needed refresh creates a loader,
 * registers this object as its listener and records it as in flight. The loader later calls
 * onAdLoaded, which swaps the new ad into the cache, or onError, which counts the failure. Both
 * callbacks drop the loader from the in-flight list so later ticks may start another load.
 */
package com.rennonix.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rennonix.sdk.base.IYiUSDKCallback;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class NativeAdsCacheManager extends Handler implements NativeAdsLoader.AdsLoadListener {

	private static NativeAdsCacheManager _instance = null;
	private Context m_Context = null;
	private Activity m_Activity = null;
	private Timer m_CheckTimer = new Timer();
	private TimerTask m_TimerTask = null;
	private IYiUSDKCallback m_SdkCallback = null;
	// 广告位ID&广告平台类型-8个广告位、3类广告平台，统计每个广告位不同平台的出错次数
	private int[][] m_ErrorTimes = { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 },
			{ 0, 0, 0 }, { 0, 0, 0 } };
	// 随机数生成器
	private Random m_random = new Random();
	// 广告数据
	private Vector<YiUNativeAds> m_NativeAdsCaches = new Vector<YiUNativeAds>(); // 广告数据缓存
	/**
	 * Loaders with a request in flight; handleMessage starts a new load only while this is empty,
	 * so at most one load runs at a time across all positions.
	 */
	private Vector<NativeAdsLoader> m_NativeAdsLoader = new Vector<NativeAdsLoader>(); // 广告加载器

	/**
	 * Lazily creates the shared instance on first call; the Handler base binds to the Looper of
	 * the thread making that first call, which is where handleMessage will run.
	 */
	public static NativeAdsCacheManager Instance() {
		if (null == _instance) {
			_instance = new NativeAdsCacheManager();
		}
		return _instance;
	}

	// 初始化
	public void Init(Activity activity, IYiUSDKCallback callback) {
		m_random.setSeed(System.currentTimeMillis()); // 设置随机种子
		m_Activity = activity;
		m_Context = activity;
		m_SdkCallback = callback;
		m_TimerTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				sendMessage(msg);
			}
		};
		// First check after 15000 ms, then every 4000 ms; the TimerTask runs on the timer's own
		// thread and only posts a message, so the cache work happens on the Handler's thread.
		m_CheckTimer.schedule(m_TimerTask, 15000, 4000);
	}

	// 销毁
	public void Destory() {
		if (m_CheckTimer != null) {
			m_CheckTimer.cancel();
		}
		m_CheckTimer = null;
	}

	// 处理消息
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 循环检测2个广告位广告是否有效
		for (int nAdsPos = 0; nAdsPos < 2; nAdsPos++) {
			// 获取当前广告位广告缓存数据
			YiUNativeAds ads = GetNativeAdsCacheData(nAdsPos);
			// 默认需要更新广告数据
			boolean bNeedUpdate = true;
			// 判断当前广告数据是否有效
			if (ads != null) {
				// 先判断当前时间是否离上次更新有效时间太远
				long curTime = System.currentTimeMillis();
				// Refresh when the ad is flagged and more than 8 s old, or when it is over
				// 2,000,000 ms old whatever the flag; e.g. a flagged ad stamped at 100000 is kept
				// at 105000 but reloaded at 108001, and an unflagged one is reloaded after
				// 2100000.
				if (((ads.NeedRefreshed() == true) && (curTime - ads.GetUpdateOkTime() > 8000))
						|| (curTime - ads.GetUpdateOkTime() > 2000000)) {
					// 假如当前广告需要马上更新，或者上次更新离当前时间已经超过了有效期时长
					bNeedUpdate = true;
				} else {
					// 数据有效，不需要更新
					bNeedUpdate = false;
				}
			}
			// 如果该位置广告需要更新
			if (bNeedUpdate == true) {
				// 当前没有任何正在加载的加载器，且当前广告位没有加载器
				if ((m_NativeAdsLoader.size() == 0) && (GetAdsLoaderByAdsPos(nAdsPos) == null)) {
					// 选择一种广告平台来更新广告
					int type = GetOptimizedAdsLoaderType(nAdsPos);
					NativeAdsLoader adloader = CreateAdsLoaderByType(type, nAdsPos);
					if (adloader != null) {
						adloader.setAdsLoadListener(this);
						if ((adloader != null) && (m_Activity != null)) {
							try {
								adloader.loadAds(nAdsPos);
								// 本次先不替换已有广告数据，而其他列表，待广告更新成功后再替换
								m_NativeAdsLoader.add(adloader);
							} catch (Exception e) {
								e.printStackTrace();
								// 如果广告初始化过程中出现异常，本次调用立刻返回，等待下次广告加载检测，并记录错误类型
								type--;
								if ((type >= 0) && (type <= 2)) {
									m_ErrorTimes[nAdsPos][type]++;
								}
							}
							// Once a loader is created and tried, the rest of this pass is
							// skipped, so a later position is only considered on ticks where no
							// earlier position reached this point.
							return;
						}
					}
				}
			}
		}
	}

	// 判断广告位是否已经缓存
	public boolean IsNativeAdsAvailable(int pos) {
		// True once any ad for the position has arrived through onAdLoaded; freshness is not
		// checked here.
		return (GetNativeAdsCacheData(pos) != null);
	}

	// 根据类型新建一个广告加载器（1：无加载器，2：Facebook）
	public NativeAdsLoader CreateAdsLoaderByType(int type, int pos) {
		NativeAdsLoader loader = null;
		if (type == 1) {

		} else if (type == 2) {
			loader = new NativeAdsLoaderFacebook();
		}
		if (loader != null) {
			// Gives the loader its activity, type and position, which onError and
			// GetAdsLoaderByAdsPos later read back.
			loader.Init(m_Activity, type, pos);
		}
		return loader;
	}

	// 根据类型找到对应的加载器
	public NativeAdsLoader GetAdsLoaderByType(int type) {
		NativeAdsLoader pLoader = null;
		if (m_NativeAdsLoader != null) {
			for (int nIdx = 0; nIdx < m_NativeAdsLoader.size(); nIdx++) {
				if ((pLoader = m_NativeAdsLoader.elementAt(nIdx)) != null) {
					if (pLoader.GetType() == type) {
						return pLoader;
					}
				}
			}
		}
		return null;
	}

	// 根据广告位找到对应的加载器
	public NativeAdsLoader GetAdsLoaderByAdsPos(int pos) {
		NativeAdsLoader pLoader = null;
		if (m_NativeAdsLoader != null) {
			for (int nIdx = 0; nIdx < m_NativeAdsLoader.size(); nIdx++) {
				if ((pLoader = m_NativeAdsLoader.elementAt(nIdx)) != null) {
					if (pLoader.GetPos() == pos) {
						return pLoader;
					}
				}
			}
		}
		return null;
	}

	// 根据广告位找到对应的缓存数据
	public YiUNativeAds GetNativeAdsCacheData(int pos) {
		YiUNativeAds pAds = null;
		if (m_NativeAdsCaches != null) {
			for (int nIdx = 0; nIdx < m_NativeAdsCaches.size(); nIdx++) {
				if ((pAds = m_NativeAdsCaches.elementAt(nIdx)) != null) {
					if (pAds.GetPos() == pos) {
						return pAds;
					}
				}
			}
		}
		return null;
	}

	// 实现AdsLoadListener接口
	public void onAdLoaded(YiUNativeAds ads) {
		if (ads != null) {
			NativeAdsLoader loader = ads.GetAdsLoader();
			if (loader != null) {
				// Removing the finished loader lets the next timer tick start a new load.
				m_NativeAdsLoader.remove(loader);
			}
		}
		// 广告加载成功，替换原有广告数据
		YiUNativeAds cacheAds = GetNativeAdsCacheData(ads.GetPos());
		if (cacheAds == null) {
			m_NativeAdsCaches.add(ads);
		} else {
			m_NativeAdsCaches.remove(cacheAds);
			m_NativeAdsCaches.add(ads);
		}
	}

	public void onAdClicked(YiUNativeAds ads) {
		if (ads != null) {
			if (m_SdkCallback != null) {
			}
		}
	}

	public void onError(NativeAdsLoader loader, String err) {
		if (loader != null) {
			m_NativeAdsLoader.remove(loader);
			// 记录出错次数，广告类型1,2,3 -> 下标 0，1，2
			int type = loader.GetType();
			type--;
			int pos = loader.GetPos();
			// Only positions 0..7 and types 1..3 fit the 8x3 counter table; e.g. a type 2 loader
			// at position 1 increments m_ErrorTimes[1][1], and anything outside the ranges is
			// dropped.
			if ((pos >= 0) && (pos <= 7) && (type >= 0) && (type <= 2)) {
				m_ErrorTimes[pos][type]++;
			}
		}
	}

	public void onLoggingImpression(YiUNativeAds ads) {
	}

	// 获取该广告位使用的广告平台类型
	public int GetOptimizedAdsLoaderType(int pos) {
		return 1;
	}

	public void Start() {

	}

}
