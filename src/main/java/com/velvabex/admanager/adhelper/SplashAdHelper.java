/*
 * Shows the splash ad through the SDK of the helper, which is fixed to the SplashAd type, at the
 * ad position of the current config item.
 */
package com.velvabex.admanager.adhelper;

import android.app.Activity;

import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.admanager.model.AdConfigItem;
import com.velvabex.admanager.model.AdType;

public class SplashAdHelper extends BaseAdHelper {

    public SplashAdHelper() {
        super(AdType.SplashAd);
    }

    /**
     * With no SDK the listener still closes, so the launch goes on.
     */
    public void showAd(Activity activity, BaseSplashAd.AdListener listener) {
        BaseAdSdk adSdk = getAdSdk();
        if (adSdk != null) {
            // The item at currUseIndex in adSequeue gives the position. When an SDK is present,
            // closing the listener is left to the SDK and the splash ad.
            AdConfigItem item = adSequeue.get(currUseIndex);
            log("AdManager", "Try to show splash ad platform:%s adPos:%s", item.adPlatform.name(), item.adPos);
            adSdk.showSplashAd(activity, item.adPos, listener);
        } else {
            log("AdManager", "Splash show error : sdk is null");
            listener.onClose();
        }
    }
}
