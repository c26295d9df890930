/*
 * Shows and hides a native ad through the SDK of the helper, which is fixed to the NativeAd type.
 */
package com.velvabex.admanager.adhelper;

import android.app.Activity;

import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.model.AdType;

public class NativeAdHelper extends BaseAdHelper {

    public NativeAdHelper() {
        super(AdType.NativeAd);
    }

    /**
     * Unlike the other helpers, this reads no config item: only the box in pixels goes to the SDK,
     * as offsets and a size.
     */
    public void show(Activity activity, int offsetX, int offsetY, int width, int height) {
        BaseAdSdk adSdk = getAdSdk();
        if (adSdk != null) {
            log("AdManager", "Try to show native ad x:%d y:%d width:%d height:%d", offsetX, offsetY, width, height);
            adSdk.showNativeAd(offsetX, offsetY, width, height);
        } else {
            log("AdManager", "Native show error : sdk is null");
        }
    }

    /**
     * With no SDK the hide is only logged, so the caller learns nothing of it.
     */
    public void hide() {
        BaseAdSdk adSdk = getAdSdk();
        if (adSdk != null) {
            adSdk.hideNativeAd();
        } else {
            log("AdManager", "Native hide error : sdk is null");
        }
    }
}
