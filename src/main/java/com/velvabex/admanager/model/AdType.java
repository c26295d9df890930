/*
 * The kinds of ad. Each helper and each base ad class fixes one of them in its constructor.
 */
package com.velvabex.admanager.model;

public enum AdType {
    Invalid,
    SplashAd,
    RewardVideoAd,
    FullScreenVideoAd,
    BannerAd,
    InterstitialAd,
    NativeAd,
}
