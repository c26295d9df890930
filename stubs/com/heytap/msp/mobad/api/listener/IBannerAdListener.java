/*
 * Stand-in for the HeyTap ad SDK (not served): a banner's callbacks.
 */
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
