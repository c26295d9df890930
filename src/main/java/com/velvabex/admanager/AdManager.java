/*
 * Central singleton that sends ad requests, by ad type, to per-type helper objects and keeps a
 * registry of ad SDK back-ends keyed by platform. Callers get the instance through getInstance and
 * call init with the Application, which creates one helper for each of the six ad types. Back-ends
 * are registered with addAdSdk and looked up with getAdSdk. Each show and hide method checks that
 * a helper exists for its type, casts it to the concrete helper class and delegates to it. Before
 * init runs, those methods only log (the splash path also closes its listener) and initNextAd does
 * nothing.
 */
package com.velvabex.admanager;

import android.app.Activity;
import android.app.Application;

import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.admanager.adhelper.BannerAdHelper;
import com.velvabex.admanager.adhelper.BaseAdHelper;
import com.velvabex.admanager.adhelper.FullScreenVideoAdHelper;
import com.velvabex.admanager.adhelper.InterstitialAdHelper;
import com.velvabex.admanager.adhelper.NativeAdHelper;
import com.velvabex.admanager.adhelper.RewardVideoAdHelper;
import com.velvabex.admanager.adhelper.SplashAdHelper;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.admanager.model.AdType;
import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.logutils.KLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AdManager {
    /**
     * Stored by init and returned by getApplication; null until init is called.
     */
    private Application application = null;
    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to obtain an instance.
     */
    private static AdManager _instance = null;
    //<---基础广告器---->
    private final Map<AdPlatform, BaseAdSdk> adSdkMap = new HashMap<>();
    /**
     * One helper per AdType, filled by init; every delegating method checks this map, so it must
     * be populated before any show or hide call.
     */
    private final Map<AdType, BaseAdHelper> adHelpers = new HashMap<>();

    private AdManager() {
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static AdManager getInstance() {
        if (_instance == null)
            _instance = new AdManager();
        return _instance;
    }

    /**
     * Stores the application and registers a new helper for every ad type; calling it again
     * replaces all six helpers with fresh instances, because HashMap.put overwrites existing keys.
     */
    public void init(Application application) {
        this.application = application;

        /*
         * 闪屏广告
         * */
        adHelpers.put(AdType.SplashAd, new SplashAdHelper());

        /*
         * 激励视频
         * */
        adHelpers.put(AdType.RewardVideoAd, new RewardVideoAdHelper());

        /*
         * 全屏视频
         * */
        adHelpers.put(AdType.FullScreenVideoAd, new FullScreenVideoAdHelper());

        /*
         * banner
         * */
        adHelpers.put(AdType.BannerAd, new BannerAdHelper());

        /*
         * InterstitialAd
         * */
        adHelpers.put(AdType.InterstitialAd, new InterstitialAdHelper());

        /*
         * NativeAd
         * */
        adHelpers.put(AdType.NativeAd, new NativeAdHelper());
    }

    public Application getApplication() {
        return application;
    }

    /**
     * A platform can be registered only once: a second registration for the same platform is
     * rejected with an error log, and the first SDK stays in place.
     */
    public void addAdSdk(AdPlatform platform, BaseAdSdk adSdk) {
        if (adSdkMap.containsKey(platform)) {
            KLog.e("AdManager", "AdManager ad sdk map is contain %s", platform.name());
        } else {
            adSdkMap.put(platform, adSdk);
            KLog.d("AdManager", "AdManager add ad sdk %s.", platform.name());
        }
    }


    /********************************************通用**************************************************/
    public BaseAdSdk getAdSdk(AdPlatform platform) {
        // Returns null when no SDK was registered for the platform.
        return adSdkMap.get(platform);
    }

    /**
     * Asks the helper for the given type to prepare its next ad; when no helper exists for that
     * type it does nothing, not even log.
     */
    public void initNextAd(AdType adType, Activity activity) {
        // A null activity is replaced by the game engine's current activity, so callers without an
        // Activity at hand can pass null.
        if (activity == null)
            activity = GameEngineHelper.getGameActivity();

        if (adHelpers.containsKey(adType)) {
            BaseAdHelper baseAdHelper = adHelpers.get(adType);
            Objects.requireNonNull(baseAdHelper).initNextAd(activity);
        }
    }

    /*
     * 显示闪屏广告，需要配置有关信息
     * */
    public void showSplashAd(Activity activity, BaseSplashAd.AdListener adListener) {
        // Splash is the only show path that answers the listener when the helper is missing: it
        // calls onClose directly, so a caller that continues on close is not left waiting.
        if (adHelpers.containsKey(AdType.SplashAd)) {
            BaseAdHelper baseAdHelper = adHelpers.get(AdType.SplashAd);
            ((SplashAdHelper) Objects.requireNonNull(baseAdHelper)).showAd(activity, adListener);
        } else {
            KLog.d("AdManager", "splash ad helper is null.");
            adListener.onClose();
        }
    }

    /**
     * 显示激励视频广告，需要配置有关信息
     */
    public void showRewardVideoAd(Activity activity, BaseRewardVideoAd.AdListener adListener) {
        // Unlike the splash path, a missing helper here only logs, and the listener receives no
        // callback.
        if (adHelpers.containsKey(AdType.RewardVideoAd)) {
            BaseAdHelper baseAdHelper = adHelpers.get(AdType.RewardVideoAd);
            ((RewardVideoAdHelper) Objects.requireNonNull(baseAdHelper)).showAd(activity, adListener);
        } else {
            KLog.d("AdManager", "reward video ad helper is null.");
        }
    }

    /**
     * 显示全屏视频广告，需要配置有关信息
     */
    public void showFullScreenVideoAd(Activity activity, BaseFullScreenVideoAd.AdListener adListener) {
        // Same pattern as reward video: without a helper the listener is never called.
        if (adHelpers.containsKey(AdType.FullScreenVideoAd)) {
            BaseAdHelper baseAdHelper = adHelpers.get(AdType.FullScreenVideoAd);
            ((FullScreenVideoAdHelper) Objects.requireNonNull(baseAdHelper)).showAd(activity, adListener);
        } else {
            KLog.d("AdManager", "full screen video ad helper is null.");
        }
    }

    /**
     * 显示banner广告，需要配置有关信息
     */
    public void showBanner(Activity activity, int offsetX, int offsetY, int width, int height) {
        // Offsets and size are passed unchanged to the banner helper; this method does not check
        // them.
        if (adHelpers.containsKey(AdType.BannerAd)) {
            BaseAdHelper baseAdHelper = adHelpers.get(AdType.BannerAd);
            ((BannerAdHelper) Objects.requireNonNull(baseAdHelper)).showAd(activity, offsetX, offsetY, width, height);
        } else {
            KLog.d("AdManager", "banenr ad helper is null.");
        }
    }

    /**
     * 隐藏banner广告，需要配置有关信息
     */
    public void hideBanner() {
        // Works on the same helper instance that showBanner used, since both read the single
        // BannerAd entry.
        if (adHelpers.containsKey(AdType.BannerAd)) {
            BaseAdHelper baseAdHelper = adHelpers.get(AdType.BannerAd);
            ((BannerAdHelper) Objects.requireNonNull(baseAdHelper)).hideBanner();
        } else {
            KLog.d("AdManager", "banenr ad helper is null.");
        }
    }

    /**
     * 显示插屏广告，需要配置有关信息
     */
    public void showInterstitialAd(Activity activity) {
        if (adHelpers.containsKey(AdType.InterstitialAd)) {
            BaseAdHelper baseAdHelper = adHelpers.get(AdType.InterstitialAd);
            ((InterstitialAdHelper) Objects.requireNonNull(baseAdHelper)).showAd(activity);
        } else {
            KLog.d("AdManager", "interstitial ad helper is null.");
        }
    }

    /**
     * 显示原生广告，需要配置有关信息
     */
    public void showNativeAd(Activity activity, int offsetX, int offsetY, int width, int height) {
        // Native ads delegate to NativeAdHelper's show and hide rather than showAd; the branch for
        // a missing helper only logs.
        if (adHelpers.containsKey(AdType.NativeAd)) {
            BaseAdHelper baseAdHelper = adHelpers.get(AdType.NativeAd);
            ((NativeAdHelper)Objects.requireNonNull(baseAdHelper)).show(activity, offsetX, offsetY, width, height);
        } else {
            KLog.d("AdManager", "interstitial ad helper is null.");
        }
    }

    /**
     * 隐藏原生广告，需要配置有关信息
     */
    public void hideNativeAd() {
        if (adHelpers.containsKey(AdType.NativeAd)) {
            BaseAdHelper baseAdHelper = adHelpers.get(AdType.NativeAd);
            ((NativeAdHelper)Objects.requireNonNull(baseAdHelper)).hide();
        } else {
            KLog.d("AdManager", "interstitial ad helper is null.");
        }
    }
    /********************************************通用**************************************************/
}
