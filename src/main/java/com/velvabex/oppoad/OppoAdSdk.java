/*
 * Adapts BaseAdSdk to the MobAdManager ad SDK. The constructor initializes the SDK with the
 * configured app id. initAd keeps one live instance per ad type, destroying the previous instance,
 * and the show and hide methods delegate to that instance when it exists. Native ads work
 * differently: initAd only prepares a shared overlay container and remembers the position id. Each
 * createNativeAd call then builds a new ad tracked by a random UUID in nativeAds, which game code
 * reports on and destroys by id through invokeCustomMethod.
 */
package com.velvabex.oppoad;

import android.app.Activity;
import android.app.Application;
import android.util.ArrayMap;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.admanager.model.AppAdInfo;
import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.logutils.KLog;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoAdSdk extends BaseAdSdk {

    /**
     * Keyed by the generated UUID. Entries leave the map only through destroyNativeAd.
     */
    private final Map<String, OppoNativeAd> nativeAds = new ArrayMap<>();
    /**
     * Created once and shared by every native ad as its container.
     */
    private FrameLayout nativeContainer;
    private String nativeAdPosId;

    public OppoAdSdk(Application application, AppAdInfo appAdInfo, boolean debug) {
        adInfo = appAdInfo;

        InitParams params = new InitParams.Builder().setDebug(debug).build();
        MobAdManager.getInstance().init(application, adInfo.appId, params);
        KLog.d(this, "Oppo ad sdk init with appid : %s . version code : %d  version name : %s", adInfo.appId, MobAdManager.getInstance().getSdkVerCode(), MobAdManager.getInstance().getSdkVerName());
    }

    @Override
    public void initAd(AdType type, Activity activity, String adPosId) {
        // Ad types without a case here are ignored.
        switch (type) {
            case SplashAd -> {
                // The old instance is destroyed before replacement so that only one ad per type
                // holds SDK resources.
                if (mSplashAd != null) {
                    mSplashAd.destroy();
                    mSplashAd = null;
                }
                mSplashAd = new OppoSplashAd();
                mSplashAd.init(activity, adPosId);
            }
            case RewardVideoAd -> {
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.destroy();
                    mRewardVideoAd = null;
                }
                mRewardVideoAd = new OppoRewardVideoAd();
                mRewardVideoAd.init(activity, adPosId);
            }
            case FullScreenVideoAd -> {
                if (mFullScreenVideoAd != null) {
                    mFullScreenVideoAd.destroy();
                    mFullScreenVideoAd = null;
                }
                mFullScreenVideoAd = new OppoFullScreenVideoAd();
                mFullScreenVideoAd.init(activity, adPosId);
            }
            case InterstitialAd -> {
                if (mInterstitialAd != null) {
                    mInterstitialAd.destroy();
                    mInterstitialAd = null;

                }
                mInterstitialAd = new OppoInterstitialAd();
                mInterstitialAd.init(activity, adPosId);
            }
            case BannerAd -> {
                if (mBannerAd != null) {
                    mBannerAd.destroy();
                    mBannerAd = null;
                }
                mBannerAd = new OppoBannerAd();
                mBannerAd.init(activity, adPosId);
            }
            case NativeAd -> {
                // The container is created only on the first NativeAd init, so it stays attached
                // to that first activity. Later calls only update the position id.
                if (nativeContainer == null) {
                    nativeContainer = new FrameLayout(activity);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    nativeContainer.setLayoutParams(layoutParams);
                    // addContentView overlays the container on top of the activity's existing
                    // content.
                    activity.addContentView(nativeContainer, layoutParams);
                }
                // Read by later createNativeAd calls. Until a NativeAd init runs, this id and the
                // container are both null.
                nativeAdPosId = adPosId;
            }
        }
    }

    @Override
    public void invokeCustomMethod(String method, JSONObject params, CustomListener listener) {
        // Unknown method names do nothing, and the listener is not called.
        switch (method) {
            // The generated id is not returned here, so the caller hears about the ad only through
            // the load callback that listener::onSuccess adapts.
            case "createNativeAd" -> createNativeAd(GameEngineHelper.getGameActivity(), listener::onSuccess);
            case "destroyNativeAd" -> {
                try {
                    // A params object without "id" is only logged. Unknown ids are ignored here and
                    // by the report methods.
                    destroyNativeAd(params.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            case "reportNativeAdShow" -> {
                try {
                    reportNativeShow(params.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            case "reportNativeAdClick" -> {
                try {
                    reportNativeClick(params.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showSplashAd(Activity activity, String adPosId, BaseSplashAd.AdListener adListener) {
        if (mSplashAd != null) {
            mSplashAd.show(adPosId, activity, adListener);
        } else {
            // With no splash instance, the listener is closed at once so the caller can carry on.
            adListener.onClose();
        }
    }

    @Override
    public void showRewardVideoAd(Activity activity, String adPosId, BaseRewardVideoAd.AdListener adListener) {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.show(adPosId, activity, adListener);
        } else {
            // With no instance, the listener gets a close with not shown, no reward, code -1 and a
            // "no ad" message.
            adListener.onClose(false, false, -1, "无广告", 0);
        }
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, String adPosId, BaseFullScreenVideoAd.AdListener adListener) {
        // With no instance, the listener is never called.
        if (mFullScreenVideoAd != null) {
            mFullScreenVideoAd.show(adPosId, activity, adListener);
        }
    }

    @Override
    public void showInterstitialAd(Activity activity, String adPosId) {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(adPosId, activity);
        }
    }

    @Override
    public void showBannerAd(int x, int y, int w, int h) {
        if (mBannerAd != null) {
            mBannerAd.show(x, y, w, h);
        }
    }

    @Override
    public void hideBanner() {
        if (mBannerAd != null) {
            mBannerAd.hide();
        }
    }


    /**
     * Native ads are placed through createNativeAd and the shared container, so this
     * position-based call does nothing.
     */
    @Override
    public void showNativeAd(int x, int y, int w, int h) {

    }

    @Override
    public void hideNativeAd() {

    }

    public String createNativeAd(Activity activity, NativeListener listener) {
        OppoNativeAd nativeAd = new OppoNativeAd();
        // The container and nativeAdPosId come from the NativeAd branch of initAd.
        nativeAd.setAdContainer(nativeContainer);
        String id = UUID.randomUUID().toString();
        nativeAd.setId(id);
        nativeAd.setOnLoadListener(listener);
        nativeAd.init(activity, nativeAdPosId);
        nativeAds.put(id, nativeAd);
        return id;
    }

    public void reportNativeShow(String id) {
        // An unknown or already destroyed id is ignored.
        if (nativeAds.containsKey(id)) {
            Objects.requireNonNull(nativeAds.get(id)).reportShow();
        }
    }

    public void reportNativeClick(String id) {
        if (nativeAds.containsKey(id)) {
            Objects.requireNonNull(nativeAds.get(id)).reportClick();
        }
    }

    public void destroyNativeAd(String id) {
        if (nativeAds.containsKey(id)) {
            // The ad is removed before it is destroyed, so later reports for this id are ignored.
            Objects.requireNonNull(nativeAds.remove(id)).destroy();
        }
    }

    public interface NativeListener {
        void onLoad(JSONObject data);
    }
}
