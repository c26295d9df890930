/*
 * Shows and hides banner ads through whichever ad SDK the inherited sequence index currently
 * points at, and counts outstanding show requests in showCount. Each showAd raises the count and
 * each hideBanner lowers it, and the real hide is sent only once the count reaches zero or below,
 * so a banner stays up while any show is unmatched. hideAllBanner hides without touching the
 * count, and clearAllBanner hides and resets it to zero. Every method acts only when getAdSdk
 * returns an SDK, which needs an earlier initNextAd to have chosen an index.
 */
package com.velvabex.admanager.adhelper;

import android.app.Activity;

import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.model.AdType;

public class BannerAdHelper extends BaseAdHelper {

    /**
     * Number of showAd calls not yet matched by a hideBanner; clearAllBanner sets it back to zero.
     */
    private int showCount = 0;

    public BannerAdHelper() {
        super(AdType.BannerAd);
    }

    public void showAd(Activity activity, int offsetX, int offsetY, int width, int height) {
        BaseAdSdk adSdk = getAdSdk();
        // Counted even when no SDK is available, so a later hideBanner still balances this call.
        showCount++;
        if (adSdk != null) {
            log("AdManager", "Try to show banner ad platform:%s adPos:%s", adSequeue.get(currUseIndex).adPlatform.name(), adSequeue.get(currUseIndex).adPos);
            adSdk.showBannerAd(offsetX, offsetY, width, height);
        } else {
            // currUseIndex stays -1 until initNextAd runs; the check avoids indexing the list in
            // that case.
            log("AdManager", "Banner show error : sdk is null, platform is %s", currUseIndex < 0 ? "none" : adSequeue.get(currUseIndex).adPlatform.name());
        }
    }

    public void hideBanner() {
        showCount--;
        // Two shows followed by one hide leave the count at 1 and the banner stays; the second
        // hide brings it to 0 and sends the hide.
        if (showCount <= 0) {
            BaseAdSdk adSdk = getAdSdk();
            if (adSdk != null) {
                log("AdManager", "Try to hide banner ad platform:%s adPos:%s", adSequeue.get(currUseIndex).adPlatform.name(), adSequeue.get(currUseIndex).adPos);
                adSdk.hideBanner();
            } else {
                log("AdManager", "Banner hide error : sdk is null, platform is %s", currUseIndex < 0 ? "none" : adSequeue.get(currUseIndex).adPlatform.name());
            }
        }
    }

    /**
     * Hides at once whatever showCount holds, and leaves the count unchanged so later hideBanner
     * calls still decrement it.
     */
    public void hideAllBanner() {
        BaseAdSdk adSdk = getAdSdk();
        if (adSdk != null) {
            log("AdManager", "Try to hide banner ad platform:%s adPos:%s", adSequeue.get(currUseIndex).adPlatform.name(), adSequeue.get(currUseIndex).adPos);
            adSdk.hideBanner();
        } else {
            log("AdManager", "Banner hide error : sdk is null, platform is %s", currUseIndex < 0 ? "none" : adSequeue.get(currUseIndex).adPlatform.name());
        }
    }

    public void resumeShowBanner() {
        if (showCount > 0) {
            BaseAdSdk adSdk = getAdSdk();
        }
    }

    public void clearAllBanner() {
        // Reset before hiding so the next showAd starts the count again from 1.
        showCount = 0;
        BaseAdSdk adSdk = getAdSdk();
        if (adSdk != null) {
            log("AdManager", "Try to hide banner ad platform:%s adPos:%s", adSequeue.get(currUseIndex).adPlatform.name(), adSequeue.get(currUseIndex).adPos);
            adSdk.hideBanner();
        } else {
            log("AdManager", "Banner hide error : sdk is null, platform is %s", currUseIndex < 0 ? "none" : adSequeue.get(currUseIndex).adPlatform.name());
        }
    }

}
