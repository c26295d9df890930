/*
 * Stand-in for the UMeng analytics SDK's MobclickAgent: an analytics service that can't be had
 * here, so it only logs what it is given.
 */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.d("MobclickAgent", "page collection mode " + mode);
    }
}
