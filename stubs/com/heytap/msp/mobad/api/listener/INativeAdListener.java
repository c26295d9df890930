/*
 * Stand-in for the HeyTap ad SDK (not served): a native ad's load callbacks.
 */
package com.heytap.msp.mobad.api.listener;

public interface INativeAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);
}
