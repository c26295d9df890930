package com.velvabex.admanager.ad;

import com.velvabex.admanager.model.AdType;

/**
 * The constructor fixes adType, so every event from this ad is reported as BannerAdEvent.
 */
public abstract class BaseBannerAd extends BaseAd {

    public BaseBannerAd() {
        adType = AdType.BannerAd;
    }

    /**
     * Shows the banner at offsetX, offsetY with the given size.
     */
    public abstract void show(int offsetX, int offsetY, int width, int height);

    public abstract void hide();
}
