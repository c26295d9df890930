/*
 * Base for full-screen video ads: the constructor fixes adType so that inherited events report as
 * FullScreenVideoAdEvent, and the class holds a load status and the caller's listener.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;

import com.velvabex.admanager.model.AdType;

public abstract class BaseFullScreenVideoAd extends BaseAd {
    public interface AdListener {
        void onClose(int ecpm);

        void onShow(int ecpm);

        void onClick();

        void onSkipped();
    }

    /*
     * 当前视频流广告实例状态
     * */
    public enum AdStatus {
        Default,
        Loading,
        Loaded,
        LocalLoaded,
        Showing,
        End
    }

    protected AdStatus status = AdStatus.Default;//广告当前状态
    protected AdListener adListener = null;//广告回调接口

    public BaseFullScreenVideoAd() {
        adType = AdType.FullScreenVideoAd;
    }

    /**
     * The base version only records the listener and displays nothing.
     */
    public void show(String adId, Activity activity, AdListener listener) {
        adListener = listener;
    }
}
