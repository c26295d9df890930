/*
 * Shared state of a reward video ad: its status, the listener that its callbacks go to, and
 * whether it was shown and rewarded. Nothing here changes status, shown or gotReward, so
 * subclasses must set them. The base show only stores the listener.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;

import com.velvabex.admanager.model.AdType;

/**
 * The constructor fixes adType, so every event from this ad is reported as RewardVideoAdEvent.
 */
public abstract class BaseRewardVideoAd extends BaseAd {
    public interface AdListener {
        void onLoad();

        void onError(String msg);

        void onShow();

        void onClose(boolean isShow, boolean isComplete, int errCode, String errMsg, int ecpm);
    }

    /*
     * 当前视频广告实例状态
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
    protected boolean shown = false;//广告是否已展示
    protected boolean gotReward = false;//是否获得奖励

    public BaseRewardVideoAd() {
        adType = AdType.RewardVideoAd;
    }

    /**
     * A subclass that overrides show must call super or set adListener itself; otherwise
     * adListener stays null.
     */
    public void show(String adId, Activity activity, AdListener listener) {
        adListener = listener;
    }
}
