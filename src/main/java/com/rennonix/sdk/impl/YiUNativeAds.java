/*
 * Holds one native ad's text, its platform type and position, three image slots and the time it
 * last became fully ready. Loaders fill it in and mark image slots pending with SetLoadImgName;
 * download tasks store images and mark slots done, and IsReady reports when no slot is pending.
 * The cache manager reads the position and update time to judge freshness, and view registration
 * and clicks are passed on to the loader that produced the ad.
 */
package com.rennonix.sdk.impl;

import android.graphics.drawable.Drawable;
import android.view.View;

public class YiUNativeAds
{
	/**
	 * Slot indices shared by m_imgNames, m_imgs and m_imgOk; an imgIdx outside 0..2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int ICON_IMG = 0; 
	public static final int CHOICE_ICON_IMG = 1;
	public static final int COVER_IMG = 2;
	
	// 平台类型
	private int m_adsType = -1;
	// 广告位
	private int m_adsPos = -1;
	// 标题
	private String m_title = "";
	// 社交信息
	private String m_social = "";
	// 正文
	private String m_body = "";
	// 广告平台
	private String m_network = "";
	// 按钮
	private String m_callToAction = "";
	// 图片（待加载-已加载）-原生的图片分图标和方形，icon（图标），choice_icon（未知用处），cover_image（图片）
	private String[] m_imgNames = {"","",""};
	// 本广告是否需要马上刷新
	private boolean m_needRefreshed = false;
	// 图标缓存数据
	private Drawable[] m_imgs = {null,null,null};
	// 图标是否加载成功
	private boolean m_imgOk[] = {true,true,true};
	// 加载器对象
	private NativeAdsLoader m_adsLoader = null;
	// 记录最后更新成功的时间
	private long m_lastUpdateOkTime = 0;
	
	public YiUNativeAds()
	{
		
	}
	
	// 设置广告平台类型
	public void SetType(int type)
	{
		m_adsType = type;
	}
	
	// 设置广告位
	public void SetPos(int adsPos)
	{
		m_adsPos = adsPos;
	}
	
	// 设置广告标题
	public void SetTitle(String title)
	{
		m_title = title;
	}
	
	// 设置广告社交信息
	public void SetSocial(String social)
	{
		m_social = social;
	}
	
	// 设置广告正文
	public void SetBody(String body)
	{
		m_body = body;
	}
	
	// 设置广告平台
	public void SetNetwork(String network)
	{
		m_network = network;
	}
	
	// 设置广告按钮
	public void SetCallToAction(String callToAction)
	{
		m_callToAction = callToAction;
	}

	// 设置广告描述图标资源(加载中)
	public void SetLoadImgName(int imgIdx,String imgName)
	{
		m_imgNames[imgIdx] = imgName;
		// Naming an image marks its slot pending, so IsReady stays false until SetImgLoadOk marks
		// it done again.
		m_imgOk[imgIdx] = false;
	}

	// 保存图标缓存数据
	public void SetImg(int imgIdx,Drawable drawable)
	{
		m_imgs[imgIdx] = drawable;
	}
	
	// 设置图片加载状态
	public void SetImgLoadOk(int imgIdx,boolean isLoadOk)
	{
		m_imgOk[imgIdx] = isLoadOk;
	}
	
	// 设置广告加载器
	public void SetAdsLoader(NativeAdsLoader adsLoader)
	{
		m_adsLoader = adsLoader;
	}
	
	// 设置保存广告更新成功的时间
	public void SetUpdateOkTime()
	{
		// Stamps wall-clock millis; until this is called the time stays 0, so the cache manager
		// finds the ad older than its 2,000,000 ms limit.
		m_lastUpdateOkTime = System.currentTimeMillis();
	}
	
	// 设置广告是否需要马上刷新
	public void SetNeedRefreshed(boolean needRefresh)
	{
		m_needRefreshed = needRefresh;
	}
	
	// 获取广告平台类型
	public int GetType()
	{
		return m_adsType;
	}
	
	// 获取广告位
	public int GetPos()
	{
		return m_adsPos;
	}
	
	// 获取上次广告更新成功的时间
	public long GetUpdateOkTime()
	{
		return m_lastUpdateOkTime;
	}
	
	// 广告是否需要马上刷新
	public boolean NeedRefreshed()
	{
		return m_needRefreshed;
	}
	
	// 获取广告标题
	public String GetTitle()
	{
		return m_title;
	}
	
	// 获取广告社交信息
	public String GetSocial()
	{
		return m_social;
	}
	
	// 获取广告正文
	public String GetBody()
	{
		return m_body;
	}
	
	// 获取广告平台
	public String GetNetwork()
	{
		return m_network;
	}
	
	// 获取广告按钮
	public String GetCallToAction()
	{
		return m_callToAction;
	}
	
	// 获取图片
	public Drawable []GetImgs()
	{
		// Returns the internal array itself, so callers see later SetImg updates and their own
		// writes change this ad.
		return m_imgs;
	}
	
	public Drawable GetImgsByIdx(int imgIdx)
	{
		return m_imgs[imgIdx];
	}
	
	// 获取广告加载器
	public NativeAdsLoader GetAdsLoader()
	{
		return m_adsLoader;
	}
	
	// 广告是否可用
	public boolean IsReady()
	{
		// An ad with no pending slot, including one that never named any image, is ready at once.
		for(int nIdx = 0; nIdx < m_imgOk.length; nIdx++)
		{
			if(m_imgOk[nIdx] == false)
			{
				return false;
			}
		}
		return true;
	}
	
	//注册view的元素对象
	public void registerView(View view,int[] array)
	{
		// Without a loader, view registration and clicks do nothing.
		if(m_adsLoader != null)
		{
			m_adsLoader.registerView(view, array);
		}
	}
	
	//广告点击事件，SDK实现
	public void doClick(View view)
	{
		if(m_adsLoader != null)
		{
			m_adsLoader.doClick(view);
		}
	}
}
