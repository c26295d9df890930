/*
 * Stand-in for the HeyTap ad SDK (not served): a full-screen video, watched to its end when
 * shown. Its price is a fixed stand-in value.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd extends StandInAd {
    private static final int STAND_IN_ECPM = 100;
    private final IInterstitialVideoAdListener listener;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void loadAd() {
        load(listener::onAdSuccess, listener::onAdFailed);
    }

    public int getECPM() {
        return STAND_IN_ECPM;
    }

    public void showAd() {
        play(listener::onAdFailed, listener::onAdShow, listener::onVideoPlayComplete, listener::onAdClose);
    }
}
