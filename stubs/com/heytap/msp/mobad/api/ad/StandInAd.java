/*
 * Stand-in for the HeyTap ad SDK (not served): what its ads share here, see MobAdManager.
 */
package com.heytap.msp.mobad.api.ad;

import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.MobAdManager;

abstract class StandInAd {
    interface FailListener {
        void onAdFailed(int code, String msg);
    }

    protected final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean destroyed;

    StandInAd(String posId) {
        this.posId = posId;
    }

    /**
     * Callbacks come on the main thread, and none after destroyAd.
     */
    void post(Runnable callback) {
        handler.post(() -> {
            if (!destroyed) {
                callback.run();
            }
        });
    }

    void load(Runnable onSuccess, FailListener onFailed) {
        post(() -> {
            if (posId == null || posId.isEmpty()) {
                onFailed.onAdFailed(MobAdManager.ERROR_EMPTY_POS_ID, "ad pos id is empty");
            } else {
                loaded = true;
                onSuccess.run();
            }
        });
    }

    /**
     * Plays a loaded ad once; showing one that isn't loaded fails.
     */
    void play(FailListener onFailed, Runnable... callbacks) {
        if (!loaded) {
            post(() -> onFailed.onAdFailed(MobAdManager.ERROR_NOT_LOADED, "ad is not loaded"));
            return;
        }
        loaded = false;
        for (Runnable callback : callbacks) {
            post(callback);
        }
    }

    public void destroyAd() {
        destroyed = true;
    }
}
