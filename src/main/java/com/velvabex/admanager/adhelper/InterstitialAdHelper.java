/*
 * Shows an interstitial ad through the SDK of the helper, which is fixed to the InterstitialAd
 * type, at the ad position of the current config item.
 */
package com.velvabex.admanager.adhelper;

import android.app.Activity;

import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.model.AdConfigItem;
import com.velvabex.admanager.model.AdType;

public class InterstitialAdHelper extends BaseAdHelper {

    public InterstitialAdHelper() {
        super(AdType.InterstitialAd);
    }

    public void showAd(Activity activity) {
        BaseAdSdk adSdk = getAdSdk();
        if (adSdk != null) {
            // The item at currUseIndex in adSequeue picks the position. There is no callback, so
            // with no SDK the only trace is the log line.
            AdConfigItem item = adSequeue.get(currUseIndex);
            log("AdManager", "Try to show interstitial ad platform:%s adPos:%s", item.adPlatform.name(), item.adPos);
            adSdk.showInterstitialAd(activity, item.adPos);
        } else {
            log("AdManager", "Interstitial show error : sdk is null");
        }
    }
}
