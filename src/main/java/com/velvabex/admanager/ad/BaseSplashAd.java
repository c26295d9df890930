package com.velvabex.admanager.ad;

import android.app.Activity;

import com.velvabex.admanager.model.AdType;

/**
 * The constructor fixes adType, so every event from this ad is reported as SplashAdEvent.
 */
public abstract class BaseSplashAd extends BaseAd {
    public interface AdListener {
        void onClose();
    }

    protected AdListener adListener = null;//广告回调接口

    public BaseSplashAd() {
        adType = AdType.SplashAd;
    }

    /**
     * The base version only stores the listener.
     */
    public void show(String adId, Activity activity, AdListener listener) {
        adListener = listener;
    }
}
