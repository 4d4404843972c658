/*
 * Defines the base for platform-specific native ad loaders and the listener through which they
 * report back. Init records the activity, platform type and position; a subclass's loadAds
 * requests an ad, and DownloadImageTask then fetches its images in the background. Each finished
 * task marks its image slot done, and the task that leaves the ad fully ready stamps its update
 * time and calls the listener's onAdLoaded.
 */
package com.rennonix.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URL;

//广告加载抽象类
public abstract class NativeAdsLoader extends Handler
{
	public interface AdsLoadListener
	{
		public abstract void onAdLoaded(YiUNativeAds ads);

		public abstract void onAdClicked(YiUNativeAds ads);

		public abstract void onError(NativeAdsLoader loader,String err);
		
		public abstract void onLoggingImpression(YiUNativeAds ads);
	}
	
	protected Activity m_Activity = null;
	protected Context m_Context = null;
	protected YiUNativeAds m_YiUNativeAd = null;
	protected AdsLoadListener m_adLoadLister = null;
	
	/**
	 * Type and position stay -1 until Init sets them; the cache manager reads both to match
	 * loaders to positions and to count errors.
	 */
	private int m_Type = -1;
	private int m_Pos = -1;
	
	public NativeAdsLoader()
	{
		
	}
	
	public void Init(Activity context,int type,int pos)
	{
		m_Context = context;
		m_Activity = context;
		m_Type = type;
		m_Pos = pos;
	}
	
	public abstract void loadAds(int posId);

	public abstract void doClick(View view);

	public abstract void onDestory();

	public abstract void registerView(View targetView, int[] clickViews);
	
	public int GetType()
	{
		return m_Type;
	}
	
	public int GetPos()
	{
		return m_Pos;
	}
	
	//加载网络图片
	private Drawable loadImageFromNetwork(String imageUrl) 
	{  
		Drawable drawable = null;  
		try 
		{  
			// Each attempt opens its own connection with a 2 s connect and 5 s read timeout and
			// disconnects in the finally block.
			HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(5000);
			try {
				drawable = Drawable.createFromStream(connection.getInputStream(),"image.jpg");  
			} finally {
				connection.disconnect();
			}
	    } catch (Exception e) 
	    {  
	    	// 出现异常，换种图片格式重试一次  
	    	e.printStackTrace();  
	    	// On any exception the download is tried once more on a fresh connection; if that also
	    	// fails the method returns null.
	    	try 
	    	{  
	    		HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
	    		connection.setConnectTimeout(2000);
	    		connection.setReadTimeout(5000);
	    		try {
	    			drawable = Drawable.createFromStream(connection.getInputStream(),"image.png");  
	    		} finally {
	    			connection.disconnect();
	    		}
	    	} catch (Exception e1) 
	        {  
	    		  e1.printStackTrace();  
	    		  drawable = null;
	        }  
	    }  
	    return drawable;  
	} 
	
	public void setAdsLoadListener(AdsLoadListener loader)
	{
		m_adLoadLister = loader;
	}
	
	protected class DownloadImageTask extends AsyncTask<String, Void, Drawable>
	{
		private YiUNativeAds 	m_adsData = null;
		private int 			m_imgIdx = 0;
		private NativeAdsLoader m_adsLoader = null;
		private Drawable        m_loadedOkImg = null;
		
		public DownloadImageTask(NativeAdsLoader adLoader,YiUNativeAds dataAds,int imgIdx,Drawable loadOkImg)
		{
			m_adsData = dataAds;
			m_imgIdx = imgIdx;
			m_adsLoader = adLoader;
			m_loadedOkImg = loadOkImg;
		}
		
		// 下载到一张图片后，保存图片数据，全部图片就绪时通知加载成功
		protected void onPostExecute(Drawable result)
		{
			// A failed download leaves the slot's image null but still marks the slot loaded, so
			// one broken URL does not keep the ad from becoming ready.
			if(result != null)
			{
				m_adsData.SetImg(m_imgIdx, result);
			}
			m_adsData.SetImgLoadOk(m_imgIdx, true);
			// Runs on the main thread after doInBackground; only the task that marks the last
			// pending slot sees IsReady true and reports the ad.
			if(m_adsData.IsReady() == true)
			{
				// 记录当前最后更新的成功时间
				m_adsData.SetUpdateOkTime();
				if((m_adsLoader != null) && (m_adsLoader.m_adLoadLister != null))
				{
					m_adsLoader.m_adLoadLister.onAdLoaded(m_adsData);
				}
			}
		}
		
		// 后台下载图片，执行加载  
		protected Drawable doInBackground(String... params)
		{
			// A caller-supplied image skips the network and is stored as is.
			if(m_loadedOkImg != null)
			{
				return m_loadedOkImg;
			}
			return loadImageFromNetwork(params[0]); 
		}
	}
}
