/*
 * Wraps the OPPO interstitial video as a full-screen video ad with a status machine: init starts a
 * load, and show either plays it, waits for the load to finish, or closes at once with -9999 and
 * reloads. The SDK callbacks update status, send the BaseAd events and drive the listener. close
 * gives each listener at most one onClose. After a normal close, AdManager.initNextAd moves on to
 * the next ad for this type.
 */
package com.velvabex.oppoad;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.logutils.KLog;

/**
 * Loads in init. The listener gets onShow(ecpm) and onClose(ecpm); a failure closes it with
 * -9999, the value for "no ad". After a close the next ad of the sequence is loaded.
 */
public class OppoFullScreenVideoAd extends BaseFullScreenVideoAd implements IInterstitialVideoAdListener {
    private InterstitialVideoAd mVideoAd;
    /**
     * Set when show arrives during a load, so onAdSuccess plays the ad as soon as it is ready.
     */
    private boolean waitAdToShow = false;

    @Override
    public void init(Activity activity, String adPosId) {
        mActivity = activity;
        this.adPosId = adPosId;
        mVideoAd = new InterstitialVideoAd(activity, adPosId, this);
        loadAd();
    }

    private void loadAd() {
        KLog.d(this, "preload full screen video ad %s", adPosId);
        status = AdStatus.Loading;
        mVideoAd.loadAd();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mVideoAd != null) {
            mVideoAd.destroyAd();
            mVideoAd = null;
        }
    }

    /**
     * The base show runs first; close and the callbacks below read adListener.
     */
    @Override
    public void show(String adId, Activity activity, AdListener listener) {
        super.show(adId, activity, listener);
        if (status == AdStatus.Loaded) {
            showAd();
        } else if (status == AdStatus.Loading) {
            waitAdToShow = true;
        } else {
            close(-9999);
            loadAd();
        }
    }

    @Override
    public void onAdSuccess() {
        status = AdStatus.Loaded;
        // The eCPM is read when the load succeeds and kept, so onShow and the normal onClose both
        // report the same value.
        ecpm = mVideoAd.getECPM();
        sendOnLoadEvent();
        if (waitAdToShow) {
            showAd();
        }
    }

    @Override
    public void onAdFailed(int code, String msg) {
        onError(code, msg);
        // Default sends the next show to the reload branch. Clearing the flag keeps a later
        // successful load from playing unasked.
        status = AdStatus.Default;
        waitAdToShow = false;
        close(-9999);
    }

    @Override
    public void onAdShow() {
        status = AdStatus.Showing;
        sendOnShowEvent();
        if (adListener != null) {
            adListener.onShow(ecpm);
        }
    }

    @Override
    public void onAdClick() {
        sendOnClickEvent();
        if (adListener != null) {
            adListener.onClick();
        }
    }

    /**
     * Finishing the video sends both the complete event and the earn event, in that order.
     */
    @Override
    public void onVideoPlayComplete() {
        sendOnCompleteEvent();
        sendOnEarnEvent();
    }

    @Override
    public void onAdClose() {
        // End means the next show will close with -9999 and reload, unless initNextAd replaces
        // this ad first.
        status = AdStatus.End;
        sendOnCloseEvent();
        close(ecpm);
        AdManager.getInstance().initNextAd(AdType.FullScreenVideoAd, mActivity);
    }

    private void showAd() {
        waitAdToShow = false;
        // mVideoAd.showAd is always run on mActivity's UI thread, whichever thread reaches here.
        mActivity.runOnUiThread(() -> mVideoAd.showAd());
    }

    /**
     * adListener is cleared before onClose is called, so a second close from the listener itself,
     * from a failure or from a dismiss is ignored.
     */
    private void close(int closeEcpm) {
        if (adListener != null) {
            AdListener listener = adListener;
            adListener = null;
            listener.onClose(closeEcpm);
        }
    }
}
