/*
 * Stand-in for the HeyTap ad SDK (not served): a reward video, watched to its end when shown.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd extends StandInAd {
    private final IRewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        load(listener::onAdSuccess, listener::onAdFailed);
    }

    public void showAd() {
        play(listener::onAdFailed,
                listener::onVideoPlayStart,
                listener::onReward,
                listener::onVideoPlayComplete,
                () -> listener.onVideoPlayClose(System.currentTimeMillis()));
    }
}
