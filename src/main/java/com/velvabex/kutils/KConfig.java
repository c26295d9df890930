/*
 * Keeps app-wide string settings in one static MMKV store. init fills it from the manifest
 * meta-data, and loadServerConfig later copies the server's config keys into it under the same
 * names. The getters, setters and getAppId all dereference kv, so init must have run and set it
 * first. KUtils and the ad classes read these values back through getString and getMMKV.
 */
package com.velvabex.kutils;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velvabex.logutils.KLog;
import com.velvabex.netutils.HttpUtils;
import com.tencent.mmkv.MMKV;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KConfig {

    /**
     * Null until init runs, and it stays null if defaultMMKV returns null.
     */
    private static MMKV kv;

    public static MMKV getMMKV() {
        return kv;
    }

    public static String getString(String key, String defaultValue) {
        return kv.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        kv.putString(key, value);
    }

    public static void init(Application application) {
        try {
            PackageManager manager = application.getPackageManager();
            // GET_META_DATA is what makes applicationInfo.metaData populated.
            ApplicationInfo applicationInfo = manager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);

            kv = MMKV.defaultMMKV();
            if (kv != null) {
                kv.putString("UMengAppKey", applicationInfo.metaData.getString("UMengAppKey"));
                // Bundle.get returns the value in whatever type the manifest parsed it to, such as
                // an Integer for a numeric value, and String.valueOf turns it into text.
                kv.putString("GameAppId", String.valueOf(applicationInfo.metaData.get("GAME_APP_ID")));
                // The int read is used only when the stored text is empty. getInt on a non-int
                // value returns 0, so an empty value ends up stored as "0".
                if (Objects.equals(kv.getString("GameAppId", ""), "")) {
                    kv.putString("GameAppId", String.valueOf(applicationInfo.metaData.getInt("GAME_APP_ID")));
                }
                kv.putString("GameChannelKey", applicationInfo.metaData.getString("GAME_CHANNEL_KEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void loadServerConfig(Activity activity, Callback callback) {
        HttpUtils.HttpListener listener = new HttpUtils.HttpListener() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // Success requires code 0 and a non-empty data object. Any other shape reaches
                    // the throw below, and the outer catch turns it into callback.onFail, so the
                    // callback gets exactly one call.
                    if (data.has("code") && data.getInt("code") == 0) {
                        JSONObject config = data.getJSONObject("data");
                        if (config.length() > 0) {
                            KLog.d("KConfig", "*************** Server Config ***************");
                            // A malformed entry stops the copy of the remaining keys, but success
                            // is still reported.
                            try {
                                for (Iterator<String> it = config.keys(); it.hasNext(); ) {
                                    String key = it.next();
                                    KLog.d("KConfig", "%s : %s", key, config.get(key));
                                    // From AdConfig, only the first element's appid and platform
                                    // are copied to AdAppId and AdPlatform. The whole array is
                                    // still stored as text by the put below.
                                    if (key.equals("AdConfig")) {
                                        JSONArray array = config.getJSONArray(key);
                                        if (array.length() > 0) {
                                            JSONObject adObj = array.getJSONObject(0);
                                            kv.putString("AdAppId", adObj.getString("appid"));
                                            kv.putString("AdPlatform", adObj.getString("platform"));
                                        }
                                    }
                                    // getString turns non-string values into their JSON text, so a
                                    // value of 10 is stored as "10" and an array is stored as its
                                    // JSON.
                                    kv.putString(key, config.getString(key));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            KLog.d("KConfig", "*********************************************");
                            callback.onSuccess();
                            return;
                        }
                    }
                    // The exception only serves as a jump to the shared failure path.
                    throw new JSONException(data.toString());
                } catch (JSONException e) {
                    callback.onFail("游戏服务器配置获取失败，请检查网络后重试");
                }
            }

            @Override
            public void onFail(JSONObject err) {
                callback.onFail("游戏服务器配置获取失败，请检查网络后重试");
            }
        };
        HttpUtils.httpPostWithAppid("https://game.launcher-api.example/default/extra/getAppConfigs", null, listener);
    }

    /**
     * Returns "" when init has not stored an id.
     */
    public static String getAppId(){
        return kv.getString("GameAppId", "");
    }

    /**
     * loadServerConfig reports through one of these, and every failure passes the same fixed
     * message to onFail.
     */
    public interface Callback {
        void onSuccess();

        void onFail(String message);
    }
}
