/*
 * Loads a native ad through the Facebook ads SDK for one position and converts it into a
 * YiUNativeAds. loadAds looks up the placement for the position and registers a listener; on load,
 * CreateAdsWrapper copies the text fields and starts DownloadImageTask for the icon and cover
 * images. The cache manager is not told directly on load: the image tasks notify it once every
 * pending image has finished, while errors go straight to its onError.
 */
package com.rennonix.sdk.impl;

import android.content.pm.ApplicationInfo;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

public class NativeAdsLoaderFacebook extends NativeAdsLoader
{
	private NativeAd   m_nativeAd = null;
	// Facebook 广告位ID
	private String[]   m_facebookAdUnitID = {
			"YOUR_PLACEMENT_ID"
			};

	@Override
	public void doClick(View view) 
	{
		//广告的点击事件
	}
	
	@Override
	public void onDestory()
	{
		
	}
	@Override
	public void loadAds(int posId) 
	{
		// Debuggable builds get test ads of one fixed format; release builds get real ads.
		if ((m_Activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			AdSettings.setTestAdType(AdSettings.TestAdType.IMG_16_9_APP_INSTALL);
		// posId indexes the placement table; a null or empty placement sends no request.
		String strUnitId = m_facebookAdUnitID[posId];
		if((strUnitId != null) && (strUnitId.equals("") != true))
		{
			m_nativeAd = new NativeAd(m_Activity, m_facebookAdUnitID[posId]);
			if(m_nativeAd != null)
			{
				final int posWrapper = posId;
				// The outer loader is captured so onError can hand the manager the same object it
				// holds in its in-flight list.
				final NativeAdsLoaderFacebook loader = this;
				m_nativeAd.setAdListener(new NativeAdListener() 
				{
					@Override
					public void onMediaDownloaded(Ad ad) {
					}

					@Override   
					public void onLoggingImpression(Ad ad) 
					{
					}

					@Override
					public void onAdLoaded(Ad ad) 
					{
						// Stores the wrapper so a later click callback can pass it on; until this
						// runs, onAdClicked forwards null.
						m_YiUNativeAd = CreateAdsWrapper(m_nativeAd,posWrapper);
					}

					@Override
					public void onError(Ad ad, AdError error) 
					{
						// Ad error callback
						if(m_adLoadLister != null)
						{
							m_adLoadLister.onError(loader,error.getErrorMessage());
						}
					}

					@Override   
					public void onAdClicked(Ad ad) 
					{
						// Ad clicked callback   
						if(m_adLoadLister != null)
						{
							m_adLoadLister.onAdClicked(m_YiUNativeAd);
						}
					}
				});

				// Request an ad
				m_nativeAd.loadAd();
			}
		}
	}

	@Override
	public void registerView(View targetView, int[] clickViews) 
	{
		
	}
	
	private YiUNativeAds CreateAdsWrapper(NativeAd nativeAd,int adPos)
	{
		//解析各个字段还有图片加载  
		YiUNativeAds nativeAds = new YiUNativeAds();
		nativeAds.SetType(2);
		nativeAds.SetPos(adPos);
		nativeAds.SetAdsLoader(this);
		nativeAds.SetNetwork("facebook");
		
		nativeAds.SetTitle(nativeAd.getAdvertiserName());//广告主名称
		nativeAds.SetBody(nativeAd.getAdBodyText());
		nativeAds.SetCallToAction(nativeAd.getAdCallToAction());
		nativeAds.SetSocial(nativeAd.getAdSocialContext());
		
		NativeAdBase.Image loadOkIcon = nativeAd.getAdIcon();
		nativeAd.getAdChoicesIcon();
		NativeAdBase.Image coverImage  = nativeAd.getAdCoverImage();
		
		//初始图标加载状态
		nativeAds.SetImgLoadOk(YiUNativeAds.ICON_IMG, true);
		nativeAds.SetImgLoadOk(YiUNativeAds.CHOICE_ICON_IMG, true);
		nativeAds.SetImgLoadOk(YiUNativeAds.COVER_IMG, true);
		//加载脸谱广告里面的图片资源 下载 后台线程
		if((null != loadOkIcon) && (loadOkIcon.toString() != null) && (loadOkIcon.toString().equals("") != true))
		{
			nativeAds.SetLoadImgName(YiUNativeAds.ICON_IMG, loadOkIcon.getUrl());
			// Each download runs in the background and marks its slot when done; e.g. with both
			// icon and cover URLs present, the first task to finish finds the other slot pending
			// and only the second reports the ad.
			new DownloadImageTask(this,nativeAds,YiUNativeAds.ICON_IMG,null).execute(loadOkIcon.getUrl());
		}
		
		if((null != coverImage) && (coverImage.getUrl() != null) && (coverImage.getUrl().equals("") != true))
		{
			
			nativeAds.SetLoadImgName(YiUNativeAds.COVER_IMG, coverImage.getUrl());
			new DownloadImageTask(this,nativeAds,YiUNativeAds.COVER_IMG,null).execute(coverImage.getUrl());
		}
		
		return nativeAds;
	}
}
