/*
 * Shows a reward video ad through the SDK of the helper, which is fixed to the RewardVideoAd type,
 * at the ad position of the current config item.
 */
package com.velvabex.admanager.adhelper;

import android.app.Activity;

import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.model.AdConfigItem;
import com.velvabex.admanager.model.AdType;

public class RewardVideoAdHelper extends BaseAdHelper {

    public RewardVideoAdHelper() {
        super(AdType.RewardVideoAd);
    }

    public void showAd(Activity activity, BaseRewardVideoAd.AdListener listener) {
        BaseAdSdk adSdk = getAdSdk();
        if (adSdk != null) {
            // The item at currUseIndex in adSequeue picks the position. The listener goes to the
            // SDK as given, and with no SDK it is never called.
            AdConfigItem item = adSequeue.get(currUseIndex);
            log("AdManager", "Try to show reward video ad platform:%s adPos:%s", item.adPlatform.name(), item.adPos);
            adSdk.showRewardVideoAd(activity, item.adPos, listener);
        } else {
            log("AdManager", "Reward video show error : sdk is null");
        }
    }
}
