/*
 * Static bridge that a game engine calls to reach native services: ads, login, tracking, toasts,
 * dialogs, vibration, clipboard and device info. Results go back either as JavaScript run through
 * GameEngineHelper.runJSCode, mostly built by callJSCallback, or as Unity messages addressed by an
 * object name and a method name. Several features have one overload for each engine. Ad requests
 * go to the AdManager singleton together with the current game activity. The only state kept
 * between calls is the loading popup in loadingView, set by showLoading and cleared by
 * hideLoading.
 */
package com.velvabex.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.adtracking.AdTracking;
import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.gamelauncher.KApplication;
import com.velvabex.kutils.KConfig;
import com.velvabex.kutils.KUtils;
import com.velvabex.logutils.KLog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import org.json.JSONException;
import org.json.JSONObject;

public class Proxy {

    /**
     * Non-null while a loading popup is open or still dismissing, which keeps showLoading from
     * opening a second one.
     */
    private static BasePopupView loadingView;

    /**
     * Builds a call to velvabex_android_proxy.callCallback with the quoted callback name first and
     * each argument after it. For example, callback cb with arguments true and 3 gives
     * velvabex_android_proxy.callCallback("cb",true,3). Other objects use toString, so a
     * JSONObject arrives as an object literal.
     */
    public static void callJSCallback(String callback, Object[] args) {
        StringBuilder params = new StringBuilder();
        if (args != null) {
            for (Object obj : args) {
                // The comma goes before every argument, which also separates the first argument
                // from the callback name.
                params.append(",");
                if (obj instanceof String) {
                    // quoted and escaped as a JS string literal
                    params.append(JSONObject.quote((String) obj));
                } else if (obj instanceof Number) {
                    params.append(obj.toString());
                } else if (obj instanceof Boolean) {
                    params.append((boolean) obj ? "true" : "false");
                } else {
                    params.append(obj.toString());
                }
            }
        }
        String code = "velvabex_android_proxy.callCallback(" + JSONObject.quote(callback) + params + ")";
        GameEngineHelper.runJSCode(code);
    }

    public static void exitApplication() {
        KUtils.exitApplication(GameEngineHelper.getGameActivity());
    }

    /**
     * Passes an object holding the OpenId as code to okCallback, then calls completeCallback with
     * no arguments.
     */
    public static void login(String okCallback, String errorCallback, String completeCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", KConfig.getString("OpenId", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Proxy.callJSCallback(okCallback, new Object[]{result});
        Proxy.callJSCallback(completeCallback, new Object[]{});
    }

    /**
     * Unity variant: the OpenId is the message body, and sending waits on the splash listener
     * until the splash has been shown.
     */
    public static void login(String objectName, String method) {
        KLog.d("Proxy", "unity login %s %s", objectName, method);
        if (KApplication.isSplashShown()) {
            GameEngineHelper.sendUnityMessage(objectName, method, KConfig.getString("OpenId", ""));
        } else {
            KApplication.setSplashListener(() -> GameEngineHelper.sendUnityMessage(objectName, method, KConfig.getString("OpenId", "")));
        }
    }

    public static void hideSplashLoading() {
        KLog.d("Proxy", "hideSplashLoading");
        // Only sets the loaded flag on KApplication; no view is touched here.
        KApplication.setUnityGameLoaded(true);
    }

    /**
     * Stores the id, then sets up tracking with the OceanEngine app id, the OpenId as device id
     * and this user id, and reports init only after initSDK has been given that config.
     */
    public static void setUserId(String userId) {
        KLog.d("Proxy", "setUserId:" + userId);
        KConfig.setString("UserId", userId);
        String key = KConfig.getString("OceanEngineAppId", "");
        AdTracking.initSDK(GameEngineHelper.getGameActivity().getApplication(), new AdTracking.ConfigBuilder()
                .setOceanEngineAppId(key)
                .setDeviceId(KConfig.getString("OpenId", ""))
                .setUserId(userId)
                .build());
        AdTracking.reportInit();
    }

    /**
     * JavaScript variant: only onShow acts, passing the ecpm to
     * GA.invokeFullScreenVideoAdPlayCallback, and only if that function exists, so a page without
     * it gets no script error.
     */
    public static void showFullScreenVideoAd() {
        AdManager.getInstance().showFullScreenVideoAd(GameEngineHelper.getGameActivity(), new BaseFullScreenVideoAd.AdListener() {
            @Override
            public void onClick() {
                //没有回调
            }

            @Override
            public void onSkipped() {
                // 没有回调
            }

            @Override
            public void onClose(int ecpm) {
                // 没有回调
            }

            @Override
            public void onShow(int ecpm) {
                GameEngineHelper.runJSCode(String.format("if(GA.invokeFullScreenVideoAdPlayCallback){GA.invokeFullScreenVideoAdPlayCallback(%d)}", ecpm));
            }
        });
    }

    /**
     * Unity variant: reports only on close, sending the ecpm as a small JSON object to the given
     * object and method.
     */
    public static void showFullScreenVideoAd(String objectName, String method) {
        AdManager.getInstance().showFullScreenVideoAd(GameEngineHelper.getGameActivity(), new BaseFullScreenVideoAd.AdListener() {
            @Override
            public void onClick() {
                // 没有回调
            }

            @Override
            public void onSkipped() {
                // 没有回调
            }

            @Override
            public void onClose(int ecpm) {
                // An ecpm of -9999 sends no message at all.
                if (ecpm != -9999) {
                    GameEngineHelper.sendUnityMessage(objectName, method, String.format("{\"ecpm\":%d}", ecpm));
                }
            }

            @Override
            public void onShow(int ecpm) {
                // 没有回调
            }
        });
    }

    /**
     * Each outcome is sent twice with the same JSON, as a JavaScript callback named by method and
     * as a Unity message to objectName and method.
     */
    public static void showRewardVideoAd(String objectName, String method) {
        KLog.d("Proxy", "try to show reward video ad.");
        AdManager.getInstance().showRewardVideoAd(GameEngineHelper.getGameActivity(), new BaseRewardVideoAd.AdListener() {
            @Override
            public void onLoad() {

            }

            @Override
            public void onError(String msg) {
                JSONObject result = new JSONObject();
                try {
                    // errorCode is fixed at 1 here, whereas onClose passes on the code it
                    // receives.
                    result.put("errorCode", 1);
                    result.put("errorMsg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Proxy.callJSCallback(method, new Object[]{result});
                GameEngineHelper.sendUnityMessage(objectName, method, result.toString());
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClose(boolean isShow, boolean isCompelete, int errCode, String errMsg, int ecpm) {
                JSONObject result = new JSONObject();
                try {
                    result.put("shown", isShow);
                    result.put("reward", isCompelete);
                    result.put("errorCode", errCode);
                    result.put("errorMsg", errMsg);
                    result.put("ecpm", ecpm);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Proxy.callJSCallback(method, new Object[]{result});
                GameEngineHelper.sendUnityMessage(objectName, method, result.toString());
                if (isCompelete) {
                    // A completed view is reported to tracking as a Video purchase.
                    AdTracking.reportPurchase("Video", true);
                }
                if (!isShow) {
                    // showToast expects a JSON object with a "title" field
                    showToast("{\"title\":\"暂无合适的广告，请稍后再试\"}");
                }
            }
        });
    }

    /**
     * Expects a JSON object with integer offsetX, offsetY, width and height; malformed text or a
     * missing key is caught and printed, and no banner is requested.
     */
    public static void showBanner(String option) {
        try {
            JSONObject opt = new JSONObject(option);
            AdManager.getInstance().showBanner(GameEngineHelper.getGameActivity(), opt.getInt("offsetX"), opt.getInt("offsetY"), opt.getInt("width"), opt.getInt("height"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant taking the same four values directly as numbers, logged before the request.
     */
    public static void showBannerAd(int x, int y, int width, int height) {
        KLog.d("Proxy", "show banner ad x:%d y:%d width:%d height:%d", x, y, width, height);
        AdManager.getInstance().showBanner(GameEngineHelper.getGameActivity(), x, y, width, height);
    }

    public static void hideBanner() {
        AdManager.getInstance().hideBanner();
    }

    /**
     * Same option format and failure handling as showBanner, for a native ad.
     */
    public static void showNativeAd(String option) {
        KLog.d("Proxy", "try to show native ad %s", option);
        try {
            JSONObject opt = new JSONObject(option);
            AdManager.getInstance().showNativeAd(GameEngineHelper.getGameActivity(), opt.getInt("offsetX"), opt.getInt("offsetY"), opt.getInt("width"), opt.getInt("height"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showNativeAd(int x, int y, int width, int height) {
        KLog.d("Proxy", "show native ad x:%d y:%d width:%d height:%d", x, y, width, height);
        AdManager.getInstance().showNativeAd(GameEngineHelper.getGameActivity(), x, y, width, height);
    }

    public static void hideNativeAd() {
        KLog.d("Proxy", "try to hide native ad");
        AdManager.getInstance().hideNativeAd();
    }

    public static void showInterstitialAd() {
        AdManager.getInstance().showInterstitialAd(GameEngineHelper.getGameActivity());
    }

    public static void getWeChatOpenId(String callback) {
    }

    public static void getWeChatOpenId(String objName, String callbackName) {
    }

    /**
     * Expects JSON with a title string; the toast is posted to the UI thread so it can be shown
     * whichever thread calls this, and bad JSON only prints the error.
     */
    public static void showToast(String options) {
        try {
            JSONObject result = new JSONObject(options);
            String content = result.getString("title");
            GameEngineHelper.getGameActivity().runOnUiThread(() -> {
                Toast.makeText(GameEngineHelper.getGameActivity(), content, Toast.LENGTH_SHORT).show();
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a confirm dialog that back presses and outside taps cannot close, so only a button
     * ends it. asConfirm takes the cancel label before the confirm label. The callback receives
     * true then false for the confirm button and false then true for cancel, and an empty
     * cancelButton hides the cancel button. Nothing happens without a game activity.
     */
    public static void showModal(String title, String message, String okButton, String cancelButton, String callback) {
        if (GameEngineHelper.getGameActivity() != null) {
            new XPopup.Builder(GameEngineHelper.getGameActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .asConfirm(title, message, cancelButton, okButton,
                            () -> {
                                Proxy.callJSCallback(callback, new Object[]{true, false});
                            }, () -> {
                                Proxy.callJSCallback(callback, new Object[]{false, true});
                            }, cancelButton.equals(""))
                    .show();
        }
    }

    /**
     * Ignored while a loading popup already exists, so a second call neither stacks popups nor
     * changes the title.
     */
    public static void showLoading(String title) {
        if (loadingView == null && GameEngineHelper.getGameActivity() != null) {
            loadingView = new XPopup.Builder(GameEngineHelper.getGameActivity())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .asLoading(title).show();
        }
    }

    public static void hideLoading() {
        if (loadingView != null) {
            // The reference is cleared only after dismissal completes, so a showLoading call
            // during the dismiss is still ignored.
            loadingView.dismissWith(() -> {
                loadingView = null;
            });
        }
    }

    /**
     * Durations are in milliseconds: 15 here, 400 in vibrateLong and the caller's value in
     * vibrate.
     */
    public static void vibrateShort() {
        Vibrator vibrator = (Vibrator) GameEngineHelper.getGameActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(15);
    }

    public static void vibrateLong() {
        Vibrator vibrator = (Vibrator) GameEngineHelper.getGameActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(400);
    }

    public static void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) GameEngineHelper.getGameActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Replaces the primary clip with plain text under the label "simple text".
     */
    public static void setClipboardData(String data) {
        ClipboardManager cmb = (ClipboardManager) GameEngineHelper.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", data);
        cmb.setPrimaryClip(clip);
    }

    /**
     * Returns the text of the first clip item, or an empty string when there is no clip, no item,
     * or an item without text.
     */
    public static String getClipboardData() {
        ClipboardManager cmb = (ClipboardManager) GameEngineHelper.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipdata = cmb.getPrimaryClip();
        String data = "";
        // the clipboard may be empty or hold a clip without text
        if (clipdata == null) {
            return data;
        }
        int count = clipdata.getItemCount();
        if (count > 0) {
            ClipData.Item item = clipdata.getItemAt(0);
            CharSequence text = item.getText();
            if (text != null) {
                data = text.toString();
            }
        }
        return data;
    }

    public static void reportKeyAction() {
        // Reports with an empty action name.
        AdTracking.reportKeyAction("");
    }

    public static void reportKeyAction(String actionName) {
        AdTracking.reportKeyAction(actionName);
    }

    /**
     * Returns a JSON string shaped like a mini-game system info object. Window size equals the
     * full display size, pixelRatio is fixed at 1, statusBarHeight at 0, and version is the
     * integer API level. On a JSON failure the error is printed and the fields already set are
     * returned.
     */
    public static String getSystemInfoSync() {
        JSONObject result = new JSONObject();
        try {
            Resources resources = GameEngineHelper.getGameActivity().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            result.put("SDKVersion", "1.0.0");
            result.put("brand", Build.BRAND);
            result.put("model", Build.MODEL);
            result.put("pixelRatio", 1);
            result.put("platform", "Android");
            result.put("screenHeight", screenHeight);
            result.put("screenWidth", screenWidth);
            result.put("statusBarHeight", 0);
            result.put("system", "Android");
            result.put("version", Build.VERSION.SDK_INT);
            result.put("windowHeight", screenHeight);
            result.put("windowWidth", screenWidth);
            result.put("appName", KConfig.getString("AppName", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Sends the display height and width in pixels as a JSON object to the Unity object and
     * method.
     */
    public static void getScreenSize(String objectName, String method) {
        JSONObject result = new JSONObject();
        try {
            Resources resources = GameEngineHelper.getGameActivity().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            result.put("height", screenHeight);
            result.put("width", screenWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameEngineHelper.sendUnityMessage(objectName, method, result.toString());
    }

    /**
     * Returns a query object plus scene 0. The first query key is read from the GameChannelKey
     * config value and maps to Channel; appId and distributionChannel follow.
     */
    public static String getLaunchOptionsSync() {
        JSONObject result = new JSONObject();
        try {
            JSONObject query = new JSONObject();
            query.put(KConfig.getString("GameChannelKey", ""), KConfig.getString("Channel", ""));
            query.put("appId", KConfig.getAppId());
            query.put("distributionChannel", KConfig.getString("DistributionChannel", ""));
            result.put("query", query);
            result.put("scene", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static void jumpLeisureSubject() {
        KApplication.jumpLeisureSubject();
    }

    /**
     * Asks the Oppo SDK to create a native ad and passes its result as the single callback
     * argument; without a registered Oppo SDK nothing happens and the callback is not called.
     */
    public static void loadOppoNative(String callback) {
        KLog.d("Proxy", "load oppo native ad " + callback);
        BaseAdSdk adSdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
        if (adSdk != null) {
            adSdk.invokeCustomMethod("createNativeAd", null, result -> {
                Proxy.callJSCallback(callback, new Object[]{result});
            });
        }
    }

    /**
     * Wraps the ad id as an id field and hands it to the Oppo SDK's reportNativeAdShow custom
     * method with no result callback; skipped when no Oppo SDK is registered.
     */
    public static void reportOppoNativeAdShow(String id) {
        KLog.d("Proxy", "report oppo native ad show " + id);
        JSONObject param = new JSONObject();
        try {
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseAdSdk adSdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
        if (adSdk != null) {
            adSdk.invokeCustomMethod("reportNativeAdShow", param, null);
        }
    }

    /**
     * Same pattern as the show report, calling reportNativeAdClick.
     */
    public static void reportOppoNativeAdClick(String id) {
        KLog.d("Proxy", "report oppo native ad click" + id);
        JSONObject param = new JSONObject();
        try {
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseAdSdk adSdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
        if (adSdk != null) {
            adSdk.invokeCustomMethod("reportNativeAdClick", param, null);
        }
    }

    /**
     * Same pattern again, calling destroyNativeAd to close the ad with that id.
     */
    public static void closeOppoNativeAd(String id) {
        KLog.d("Proxy", "close oppo native ad " + id);
        JSONObject param = new JSONObject();
        try {
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseAdSdk adSdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
        if (adSdk != null) {
            adSdk.invokeCustomMethod("destroyNativeAd", param, null);
        }
    }
}
