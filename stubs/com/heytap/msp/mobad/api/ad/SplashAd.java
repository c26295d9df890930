/*
 * Stand-in for the HeyTap ad SDK (not served): a splash ad, dismissed once shown.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;

public class SplashAd extends StandInAd {
    private final ISplashAdListener listener;

    public SplashAd(Activity activity, String posId, ISplashAdListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void loadAd() {
        load(listener::onAdSuccess, listener::onAdFailed);
    }

    public void showAd() {
        play(listener::onAdFailed, listener::onAdShow, listener::onAdDismissed);
    }
}
