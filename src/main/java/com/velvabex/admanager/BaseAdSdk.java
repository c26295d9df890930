/*
 * Abstract back-end for one ad platform, registered with the manager under that platform.
 * Subclasses must implement initAd. Every show and hide method, and invokeCustomMethod, has an
 * empty default, so a platform overrides only the ad types it supports and calls for the others do
 * nothing. The protected fields give subclasses a slot for each ad type's instance plus the app ad
 * configuration; nothing in this class assigns them.
 */
package com.velvabex.admanager;

import android.app.Activity;

import com.velvabex.admanager.ad.BaseBannerAd;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseInterstitialAd;
import com.velvabex.admanager.ad.BaseNativeAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.admanager.model.AppAdInfo;

import org.json.JSONObject;

public abstract class BaseAdSdk {
    public interface InitCallback {
        void execute();
    }

    protected AppAdInfo adInfo;
    protected BaseSplashAd mSplashAd;
    protected BaseRewardVideoAd mRewardVideoAd;
    protected BaseBannerAd mBannerAd;
    protected BaseFullScreenVideoAd mFullScreenVideoAd;
    protected BaseInterstitialAd mInterstitialAd;
    protected BaseNativeAd mNativeAd;

    /**
     * Each subclass must supply this; it receives the ad type, the activity and the ad position
     * id, and has no default behaviour.
     */
    public abstract void initAd(AdType adType, Activity activity, String adId);

    /**
     * 显示闪屏广告，需要配置有关信息
     */
    public void showSplashAd(Activity activity, String adid, BaseSplashAd.AdListener adListener) {
    }

    /**
     * 显示激励视频广告，需要配置有关信息
     */
    public void showRewardVideoAd(Activity activity, String adid, BaseRewardVideoAd.AdListener adListener) {
    }

    /**
     * 显示全屏视频广告，需要配置有关信息
     */
    public void showFullScreenVideoAd(Activity activity, String adid, BaseFullScreenVideoAd.AdListener adListener) {
    }

    /**
     * 显示banner广告，需要配置有关信息
     */
    public void showBannerAd(int offsetX, int offsetY, int width, int height) {
    }

    /**
     * 隐藏banner广告，需要配置有关信息
     */
    public void hideBanner() {

    }

    /**
     * 显示插屏广告，需要配置有关信息
     */
    public void showInterstitialAd(Activity activity, String adid) {

    }

    /**
     * 显示原生广告，需要配置有关信息
     */
    public void showNativeAd(int offsetX, int offsetY, int width, int height) {

    }

    /**
     * 隐藏原生广告，需要配置有关信息
     */
    public void hideNativeAd() {

    }

    public interface CustomListener {
        void onSuccess(JSONObject customParam);
    }

    /**
     * The default ignores the call and never invokes the listener, so a caller waiting for
     * onSuccess gets no response unless a subclass overrides it.
     */
    public void invokeCustomMethod(String methodName, JSONObject data, CustomListener listener) {

    }
}
