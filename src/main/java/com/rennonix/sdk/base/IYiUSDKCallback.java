package com.rennonix.sdk.base;

/**
 * Results the core SDK reports back; YiUSDKHelper.InitCallback implements it and forwards each
 * result to Lua.
 */
public interface IYiUSDKCallback {

    void onInitResult(int result);

    /**
     * onPayResult takes status first and onGetPermanentItemResult takes paycode first, so keep
     * each order when implementing.
     */
    void onPayResult(int status, String paycode);

    void onPayFailed();

    void onGetPermanentItemResult(String paycode, int status);

    void onPayRecoveryResult(int status, String paycode);

    void onExitGameResult(int status);

    void onViewVideoResult(int nRet);

    void onViewInterstitialsAdsResult(int nRet);

    void onVideNativeAdsResult(int nRet);

    void onFacebookResult(String accessToken, int status);

    void onNetStateChanged(boolean bAvailable);
}
