/*
 * Stand-in for the HeyTap ad SDK (not served): a banner whose view is a plain placeholder that
 * shows itself once loaded.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd extends StandInAd {
    private final IBannerAdListener listener;
    private final TextView adView;

    public BannerAd(Activity activity, String posId, IBannerAdListener listener) {
        super(posId);
        this.listener = listener;
        adView = new TextView(activity);
        adView.setText("广告");
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(21, 101, 192));
        adView.setOnClickListener(v -> listener.onAdClick());
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        load(() -> {
            listener.onAdSuccess();
            listener.onAdShow();
        }, listener::onAdFailed);
    }
}
