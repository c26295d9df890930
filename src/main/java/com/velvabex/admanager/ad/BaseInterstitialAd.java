package com.velvabex.admanager.ad;

import android.app.Activity;

import com.velvabex.admanager.model.AdType;

/**
 * The constructor fixes adType, so every event from this ad is reported as InterstitialAdEvent.
 */
public abstract class BaseInterstitialAd extends BaseAd {

    public BaseInterstitialAd() {
        adType = AdType.InterstitialAd;
    }

    public abstract void show(String adId, Activity activity);
}
