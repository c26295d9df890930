/*
 * Wraps the OPPO splash ad: init starts the load, and show plays it if loaded, closes at once if
 * the load failed, or waits until onAdSuccess. The loaded, failed and waitAdToShow flags connect
 * show to the callbacks, which may come first or last. close clears adListener before calling
 * onClose, so onClose runs at most once per listener.
 */
package com.velvabex.oppoad;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.logutils.KLog;

/**
 * Loads in init and shows once loaded. The listener is closed once, when the ad is dismissed or
 * when it fails, so the launch always goes on.
 */
public class OppoSplashAd extends BaseSplashAd implements ISplashAdListener {
    private SplashAd mSplashAd;
    private boolean loaded = false;
    private boolean failed = false;
    private boolean waitAdToShow = false;

    @Override
    public void init(Activity activity, String adPosId) {
        mActivity = activity;
        this.adPosId = adPosId;
        KLog.d(this, "load splash ad %s", adPosId);
        mSplashAd = new SplashAd(activity, adPosId, this);
        mSplashAd.loadAd();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
            mSplashAd = null;
        }
    }

    @Override
    public void show(String adPosId, Activity activity, AdListener listener) {
        // Only the listener is taken from the arguments; the ad plays on the activity given to
        // init.
        super.show(adPosId, activity, listener);
        if (loaded) {
            showAd();
        } else if (failed) {
            close();
        } else {
            // The load is still running, so onAdSuccess plays the ad, or onAdFailed closes the
            // listener.
            waitAdToShow = true;
        }
    }

    @Override
    public void onAdSuccess() {
        sendOnLoadEvent();
        loaded = true;
        if (waitAdToShow) {
            showAd();
        }
    }

    @Override
    public void onAdFailed(int code, String msg) {
        onError(code, msg);
        // failed is set before close, so a show that comes later closes at once instead of waiting
        // forever.
        failed = true;
        close();
    }

    @Override
    public void onAdShow() {
        sendOnShowEvent();
    }

    @Override
    public void onAdClick() {
        sendOnClickEvent();
    }

    @Override
    public void onAdDismissed() {
        sendOnCloseEvent();
        close();
    }

    private void showAd() {
        waitAdToShow = false;
        mActivity.runOnUiThread(() -> mSplashAd.showAd());
    }

    /**
     * Clearing adListener before onClose means a dismiss after a failure, or a repeated call,
     * reaches the listener only once.
     */
    private void close() {
        if (adListener != null) {
            AdListener listener = adListener;
            adListener = null;
            listener.onClose();
        }
    }
}
