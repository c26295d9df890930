/*
 * Passes the game's init, purchase and key-action events to AppLog as named events with small JSON
 * parameters. A Config is made only through ConfigBuilder, and initSDK hands its app id, device id
 * and user id to AppLog, together with the channel read from the manifest. The report methods go
 * through the same AppLog that initSDK sets up.
 */
package com.velvabex.adtracking;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad attribution: hands the game's events to the OceanEngine SDK.
 */
public class AdTracking {

    /**
     * Immutable holder with a private constructor, so ConfigBuilder is the only way to make one.
     */
    public static class Config {
        private final String oceanEngineAppId;
        private final String deviceId;
        private final String userId;

        private Config(String oceanEngineAppId, String deviceId, String userId) {
            this.oceanEngineAppId = oceanEngineAppId;
            this.deviceId = deviceId;
            this.userId = userId;
        }
    }

    /**
     * Every field starts as "", so a setter that is never called leaves "" for initSDK. Each
     * setter returns the builder so calls can be chained.
     */
    public static class ConfigBuilder {
        private String oceanEngineAppId = "";
        private String deviceId = "";
        private String userId = "";

        public ConfigBuilder setOceanEngineAppId(String appId) {
            oceanEngineAppId = appId;
            return this;
        }

        public ConfigBuilder setDeviceId(String id) {
            deviceId = id;
            return this;
        }

        public ConfigBuilder setUserId(String id) {
            userId = id;
            return this;
        }

        public Config build() {
            return new Config(oceanEngineAppId, deviceId, userId);
        }
    }

    /**
     * The channel comes from readChannel, so an app whose manifest lacks CHANNEL starts AppLog
     * with "". The ids are set right after init.
     */
    public static void initSDK(Application application, Config config) {
        AppLog.init(application, config.oceanEngineAppId, readChannel(application));
        AppLog.setDeviceId(config.deviceId);
        AppLog.setUserUniqueID(config.userId);
    }

    /**
     * Sends an event named game_init with an empty parameter object.
     */
    public static void reportInit() {
        AppLog.onEventV3("game_init", new JSONObject());
    }

    /**
     * For example, reportPurchase("gift", true) sends a purchase event with
     * {"content_type":"gift","is_success":true}. If a put fails, the event is still sent with
     * whatever was put before it.
     */
    public static void reportPurchase(String type, boolean success) {
        JSONObject params = new JSONObject();
        try {
            params.put("content_type", type);
            params.put("is_success", success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("purchase", params);
    }

    /**
     * Sends a key_action event whose action parameter is the given name.
     */
    public static void reportKeyAction(String name) {
        JSONObject params = new JSONObject();
        try {
            params.put("action", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("key_action", params);
    }

    /**
     * The channel from the manifest's CHANNEL meta-data, or "" when it is absent.
     */
    public static String readChannel(Context context) {
        try {
            // GET_META_DATA is needed, or metaData would not be filled in. A missing package only
            // prints the stack trace, and the method falls through to "".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
