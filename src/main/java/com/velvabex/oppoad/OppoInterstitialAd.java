/*
 * Wraps the OPPO interstitial: init starts a load, show plays the ad if it is loaded or sets a
 * flag so onAdSuccess plays it, and onAdClose asks AdManager for the next interstitial. The loaded
 * and waitAdToShow flags are the only state shared by show and the callbacks.
 */
package com.velvabex.oppoad;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.ad.BaseInterstitialAd;
import com.velvabex.admanager.model.AdType;

/**
 * Loads in init and shows when asked, or as soon as the load ends. After a close the next ad of
 * the sequence is loaded.
 */
public class OppoInterstitialAd extends BaseInterstitialAd implements IInterstitialAdListener {
    private InterstitialAd mInterstitialAd;
    private boolean loaded = false;
    private boolean waitAdToShow = false;

    @Override
    public void init(Activity activity, String adPosId) {
        mActivity = activity;
        this.adPosId = adPosId;
        mInterstitialAd = new InterstitialAd(activity, adPosId, this);
        mInterstitialAd.loadAd();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
            mInterstitialAd = null;
        }
    }

    /**
     * adId and activity are ignored; the ad shows on the activity given to init.
     */
    @Override
    public void show(String adId, Activity activity) {
        if (loaded) {
            showAd();
        } else {
            waitAdToShow = true;
        }
    }

    @Override
    public void onAdSuccess() {
        loaded = true;
        sendOnLoadEvent();
        if (waitAdToShow) {
            showAd();
        }
    }

    /**
     * Clearing the wait flag keeps a later successful load from popping up unasked.
     */
    @Override
    public void onAdFailed(int code, String msg) {
        waitAdToShow = false;
        onError(code, msg);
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
    public void onAdClose() {
        sendOnCloseEvent();
        AdManager.getInstance().initNextAd(AdType.InterstitialAd, mActivity);
    }

    private void showAd() {
        // loaded is cleared before playing, so a second show waits for a new load instead of
        // replaying this ad.
        loaded = false;
        waitAdToShow = false;
        mActivity.runOnUiThread(() -> mInterstitialAd.showAd());
    }
}
