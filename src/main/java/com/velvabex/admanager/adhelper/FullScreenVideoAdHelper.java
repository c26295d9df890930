/*
 * Shows a full-screen video ad through the SDK of the helper, which is fixed to the
 * FullScreenVideoAd type, placing it at the ad position of the current config item.
 */
package com.velvabex.admanager.adhelper;

import android.app.Activity;

import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.model.AdConfigItem;
import com.velvabex.admanager.model.AdType;

public class FullScreenVideoAdHelper extends BaseAdHelper {

    public FullScreenVideoAdHelper() {
        super(AdType.FullScreenVideoAd);
    }

    public void showAd(Activity activity, BaseFullScreenVideoAd.AdListener listener) {
        BaseAdSdk adSdk = getAdSdk();
        if (adSdk != null) {
            // The config item at currUseIndex in adSequeue supplies the ad position. The listener
            // goes to the SDK as given, and with no SDK this method never calls it.
            AdConfigItem item = adSequeue.get(currUseIndex);
            log("AdManager", "Try to show full screen video ad platform:%s adPos:%s", item.adPlatform.name(), item.adPos);
            adSdk.showFullScreenVideoAd(activity, item.adPos, listener);
        } else {
            log("AdManager", "Full screen video show error : sdk is null");
        }
    }
}
