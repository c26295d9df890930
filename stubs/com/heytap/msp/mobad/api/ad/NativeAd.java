/*
 * Stand-in for the HeyTap ad SDK (not served): a native ad, whose data the game draws itself and
 * whose shows and clicks it reports back.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;

public class NativeAd extends StandInAd {
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void loadAd() {
        load(listener::onAdSuccess, listener::onAdFailed);
    }

    public String getTitle() {
        return "原生广告 " + posId;
    }

    public String getDesc() {
        return "广告位 " + posId;
    }

    public void onAdShow(View view) {
        Log.d("NativeAd", "show reported " + posId);
    }

    public void onAdClick(View view) {
        Log.d("NativeAd", "click reported " + posId);
    }
}
