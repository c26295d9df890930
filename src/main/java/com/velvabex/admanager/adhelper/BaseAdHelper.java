/*
 * Holds the ordered list of ad configurations for one ad type and a cursor into it, shared by the
 * type-specific helpers that extend it. The constructor reads the JSON object stored under the
 * AdSequeue config key, takes the array for its ad type, parses it with Gson and maps each item's
 * platform string to an AdPlatform value. initNextAd moves the cursor round-robin and asks that
 * platform's SDK to prepare an ad. getAdSdk returns the SDK at the cursor, or null until
 * initNextAd has run on a non-empty list.
 */
package com.velvabex.admanager.adhelper;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.model.AdConfigItem;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.admanager.model.AdType;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdHelper {

    /**
     * Parsed from config; replaced by an empty list when the config is not valid JSON or lacks
     * this type's key.
     */
    protected List<AdConfigItem> adSequeue;
    protected AdType adType;
    /**
     * -1 means no entry has been chosen yet; the first initNextAd call moves it to 0.
     */
    protected int currUseIndex = -1;

    public BaseAdHelper(AdType adType) {
        this.adType = adType;
        try {
            // The fallback empty object has no type keys, so getString below throws and the list
            // becomes empty.
            JSONObject adConfig = new JSONObject(KConfig.getString("AdSequeue", "{}"));
            String sequeueKey = "";
            switch (adType) {
                case BannerAd:
                    sequeueKey = "bannerAd";
                    break;
                case NativeAd:
                    sequeueKey = "nativeAd";
                    break;
                case RewardVideoAd:
                    sequeueKey = "rewardVideoAd";
                    break;
                case FullScreenVideoAd:
                    sequeueKey = "fullScreenVideoAd";
                    break;
                case InterstitialAd:
                    sequeueKey = "interstitialAd";
                    break;
                case SplashAd:
                    sequeueKey = "splashAd";
                    break;
            }
            // getString hands the array over as text, which Gson turns into AdConfigItem objects;
            // a missing key throws JSONException and lands in the catch.
            adSequeue = new Gson().fromJson(adConfig.getString(sequeueKey), new TypeToken<List<AdConfigItem>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            adSequeue = new ArrayList<>();
        }
        KLog.d("AdManager", "******  %sConfig *****", adType.name());
        for (int i = 0; i < adSequeue.size(); ++i) {
            AdConfigItem item = adSequeue.get(i);
            // Platform names are matched case-sensitively, and a string outside these cases leaves
            // adPlatform as it was.
            switch (item.platform) {
                case "toutiao":
                    item.adPlatform = AdPlatform.Toutiao;
                    break;
                case "tencent":
                    item.adPlatform = AdPlatform.Tencent;
                    break;
                case "oppo":
                    item.adPlatform = AdPlatform.Oppo;
                    break;
                case "m4399":
                    item.adPlatform = AdPlatform.M4399;
                    break;
                case "TopOn":
                    item.adPlatform = AdPlatform.TopOn;
                    break;
                case "GroMore":
                    item.adPlatform = AdPlatform.GroMore;
                    break;
                case "KuaiShou":
                    item.adPlatform = AdPlatform.KuaiShou;
                    break;
                case "KuaiShouAll":
                    item.adPlatform = AdPlatform.KuaiShouAll;
                    break;
            }
            KLog.d("AdManager", "%s appid:%s  adPos:%s", item.adPlatform.name(), item.appid, item.adPos);
        }
        KLog.d("AdManager", "********************");
    }

    public void log(String tag, String format, Object... args) {
        KLog.d(tag, format, args);
    }


    /**
     * Each call moves to the next entry and wraps at the end: with three entries the index goes
     * -1, 0, 1, 2, 0. Nothing happens on a null or empty list, and when AdManager has no SDK for
     * the platform the index still advances but no ad is prepared.
     */
    public void initNextAd(Activity activity) {
        if (adSequeue != null && adSequeue.size() > 0) {
            currUseIndex = (currUseIndex + 1) % adSequeue.size();
            AdConfigItem item = adSequeue.get(currUseIndex);
            BaseAdSdk sdk = AdManager.getInstance().getAdSdk(item.adPlatform);
            if (sdk != null) {
                sdk.initAd(adType, activity, item.adPos);
            }
        }
    }

    protected BaseAdSdk getAdSdk() {
        // Bounds are checked so callers get null instead of an exception before initNextAd has run
        // or when the list is empty.
        if (adSequeue.size() > 0 && currUseIndex < adSequeue.size() && currUseIndex >= 0) {
            AdConfigItem item = adSequeue.get(currUseIndex);
            return AdManager.getInstance().getAdSdk(item.adPlatform);
        }
        return null;
    }
}
