/*
 * Stand-in for the HeyTap ad SDK (not served): a splash ad's callbacks.
 */
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdDismissed();
}
