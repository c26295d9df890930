/*
 * Wraps one rewarded video placement as a BaseRewardVideoAd and acts as its own SDK listener.
 * status moves to Loading when loadAd runs and to Loaded on onAdSuccess. After each close or play
 * error, reset returns it to Default and starts the next preload. show plays a loaded ad at once,
 * or sets waitAdToShow so that onAdSuccess plays it when loading finishes. gotReward, set by
 * onReward, is passed to the listener when the ad closes.
 */
package com.velvabex.oppoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;

import java.util.Locale;

public class OppoRewardVideoAd extends BaseRewardVideoAd implements IRewardVideoAdListener {
    private RewardVideoAd mRewardVideoAd;
    /**
     * Set when show arrives before loading finishes, and cleared by reset.
     */
    private boolean waitAdToShow = false;

    @Override
    public void init(Activity activity, String adPosId) {
        if (mActivity != activity) {
            mActivity = activity;
        }
        // A re-init destroys the previous SDK object so that only one load is in flight.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
            mRewardVideoAd = null;
        }
        this.adPosId = adPosId;
        mRewardVideoAd = new RewardVideoAd(activity, this.adPosId, this);
        loadAd();
    }

    private void loadAd() {
        KLog.d(this, "preload reward video ad %s", adPosId);
        status = AdStatus.Loading;
        // Cleared on every load so that a reward never carries over to the next ad.
        gotReward = false;
        // The SDK gives up fetching after 3000 ms.
        RewardVideoAdParams params = new RewardVideoAdParams.Builder().setFetchTimeout(3000L).build();
        mRewardVideoAd.loadAd(params);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
            mRewardVideoAd = null;
        }
    }

    @Override
    public void show(String adPosId, Activity activity, AdListener l) {
        // show must use the same activity and position id as init. Otherwise the listener gets
        // onError and the state stays unchanged.
        if (activity != mActivity) {
            KLog.d(this, "reward video ad show error : show activity is not init activity.");
            l.onError("oppo reward video ad show error : show activity is not init activity.");
        } else if (!adPosId.equals(this.adPosId)) {
            KLog.d(this, "reward video ad show error : ad pos id is different.");
            l.onError("oppo reward video ad show error : ad pos id is different.");
        } else {
            if (status == AdStatus.Loaded) {
                super.show(adPosId, activity, l);
                showAd();
            } else if (status == AdStatus.Loading) {
                super.show(adPosId, activity, l);
                waitAdToShow = true;
            } else if (status == AdStatus.Default) {
                waitAdToShow = true;
                loadAd();
            } else {
                KLog.d(this, "reward video is %s,please show later.", status.name());
            }
        }
    }

    @Override
    public void onAdSuccess() {
        KLog.d(this, "reward video ad on success.");
        status = AdStatus.Loaded;
        sendOnLoadEvent();
        if (waitAdToShow) {
            showAd();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        KLog.d(this, "reward video ad on fail %s.", msg);
        onError(-1, msg);
        if (adListener != null) {
            adListener.onError("");
        }
    }

    @Override
    public void onAdFailed(int code, String msg) {
        KLog.d(this, "reward video ad on fail %d %s.", code, msg);
        onError(code, msg);
        // Code 1003 sends the listener an empty error and moves the manager straight to the next
        // ad with the current activity. Any other code reports "code:msg", destroys this instance,
        // and retries after AdRetryInterval seconds, for example the default 10 * 1000 = 10000 ms.
        if (adListener != null && code == 1003) {
            adListener.onError("");
        }

        if (code == 1003) {
            AdManager.getInstance().initNextAd(AdType.RewardVideoAd, mActivity);
        } else {
            if (adListener != null) {
                adListener.onError(String.format(Locale.CHINESE,"%d:%s",code,msg));
            }
            destroy();
            new Handler(Looper.getMainLooper()).postDelayed(() -> AdManager.getInstance().initNextAd(AdType.RewardVideoAd, null), KConfig.getMMKV().getInt("AdRetryInterval", 10) * 1000);
        }
    }

    @Override
    public void onAdClick(long l) {
        KLog.d(this, "reward video ad on click.");
        sendOnClickEvent();
    }

    @Override
    public void onVideoPlayStart() {
        KLog.d(this, "reward video ad on video play start.");
        // Recorded so the close callback can tell the caller whether playback started.
        shown = true;
        sendOnShowEvent();
        if (adListener != null) {
            adListener.onShow();
        }
    }

    @Override
    public void onVideoPlayComplete() {
        KLog.d(this, "reward video ad on video play complete.");
        sendOnCompleteEvent();
    }

    @Override
    public void onVideoPlayError(String s) {
        KLog.d(this, "reward video ad on video play error : %s.", s);
        onError(-1, s);
        if (adListener != null) {
            adListener.onError("");
        }
        reset();
    }

    @Override
    public void onVideoPlayClose(long l) {
        KLog.d(this, "reward video ad on video play close %d.", l);
        sendOnCloseEvent();
        if (adListener != null) {
            adListener.onClose(shown, gotReward, 0, "", 0);
        }
        // reset starts the preload for the next show.
        reset();
    }

    @Override
    public void onLandingPageOpen() {
        KLog.d(this, "reward video ad on loading page open.");
    }

    @Override
    public void onLandingPageClose() {
        KLog.d(this, "reward video ad on loading page close.");
        // Closing the landing page counts as a close too and triggers the same reset.
        sendOnCloseEvent();
        if (adListener != null) {
            adListener.onClose(shown, gotReward, 0, "", 0);
        }
        reset();
    }

    @Override
    public void onReward(Object... objects) {
        KLog.d(this, "reward video ad on reward.");
        gotReward = true;
        sendOnEarnEvent();
    }

    private void reset() {
        // The listener is cleared so that callbacks from the next preload do not reach the
        // previous caller.
        adListener = null;
        status = AdStatus.Default;
        waitAdToShow = false;
        loadAd();
    }

    private void showAd() {
        // runOnUiThread runs the call at once when already on the UI thread and posts it
        // otherwise, because showAd is reached from show and from the SDK callback onAdSuccess.
        mActivity.runOnUiThread(() -> {
            mRewardVideoAd.showAd();
        });
    }
}
