/*
 * Stand-in for the HeyTap ad SDK (not served): an interstitial, closed once shown.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd extends StandInAd {
    private final IInterstitialAdListener listener;

    public InterstitialAd(Activity activity, String posId, IInterstitialAdListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void loadAd() {
        load(listener::onAdSuccess, listener::onAdFailed);
    }

    public void showAd() {
        play(listener::onAdFailed, listener::onAdShow, listener::onAdClose);
    }
}
