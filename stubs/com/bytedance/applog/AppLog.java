/*
 * Stand-in for the OceanEngine ad-attribution SDK (com.bytedance.applog): an ad service that
 * can't be had here, so it only logs each event it is given.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init appId:" + appId + " channel:" + channel);
    }

    public static void setDeviceId(String deviceId) {
        Log.d(TAG, "device id " + deviceId);
    }

    public static void setUserUniqueID(String userId) {
        Log.d(TAG, "user id " + userId);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "event " + event + " " + params);
    }
}
