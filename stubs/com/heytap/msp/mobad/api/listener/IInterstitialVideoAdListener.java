/*
 * Stand-in for the HeyTap ad SDK (not served): a full-screen (interstitial) video's callbacks.
 */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onVideoPlayComplete();

    void onAdClose();
}
