package com.velvabex.admanager.ad;

import com.velvabex.admanager.model.AdType;

/**
 * The constructor fixes adType, so every event from this ad is reported as NativeAdEvent.
 */
public abstract class BaseNativeAd extends BaseAd {

    public BaseNativeAd() {
        adType = AdType.NativeAd;
    }
}
