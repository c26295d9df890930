/*
 * Stand-in for the HeyTap ad SDK (com.heytap.msp.mobad.api, not served), an ad service that
 * isn't rebuilt here. Its ads load for any non-empty position id, fail with
 * ERROR_EMPTY_POS_ID for an empty one, and play through their callbacks when shown; every
 * callback arrives on the main thread.
 */
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.util.Log;

public class MobAdManager {
    public static final int ERROR_EMPTY_POS_ID = 10001;
    public static final int ERROR_NOT_LOADED = 10002;

    private static final MobAdManager instance = new MobAdManager();

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams params) {
        Log.d("MobAdManager", "init appId:" + appId + " debug:" + params.isDebug());
    }

    public int getSdkVerCode() {
        return 1;
    }

    public String getSdkVerName() {
        return "stand-in";
    }
}
