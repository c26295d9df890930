/*
 * Static bootstrap for a game app: at application start it sets up storage, config, networking, a
 * device identifier and usage tracking, then drives the launch flow from the game activity's
 * callbacks. The game activity's creation overlays a launch view and loads server config behind a
 * loading popup, with a retry dialog on failure. Success leads to the user-agreement dialog, or
 * skips it once accepted, and acceptance starts analytics and a permission request. The permission
 * result initializes ads and, for returning users, shows a splash ad before afterSplash ends the
 * launch screen. isFirstGame decides whether the splash ad is skipped, and splashIsShown together
 * with unityGameLoaded decides when a Unity build hides its launch view.
 */
package com.velvabex.gamelauncher;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.admanager.model.AdType;
import com.velvabex.admanager.model.AppAdInfo;
import com.velvabex.adtracking.AdTracking;
import com.velvabex.game.Proxy;
import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.gamelauncher.launch.CustomClickableSpan;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;
import com.velvabex.netutils.NetUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class KApplication {
    public enum EngineType {
        Invalid,
        CocosCreator2,
        CocosCreator3,
        LayaAir,
        Unity
    }

    public interface OAIDListener {
        void onResult(String openId);
    }

    public interface OppoGameCenter {
        void exitGame(Activity activity);
        void jumpLeisureSubject();
    }

    /**
     * Also passed to the ad SDK constructor as its log switch.
     */
    private static boolean enableLog = false;
    private static EngineType engineType = EngineType.Invalid;
    private static boolean unityGameLoaded = false;
    /**
     * One-shot callback run when the splash phase ends.
     */
    private static Runnable splashAfterListener;
    /**
     * Set by afterSplash and never reset.
     */
    private static boolean splashIsShown;
    /**
     * True when the agreement dialog had to be shown in this run; this first launch then skips the
     * splash ad.
     */
    private static boolean isFirstGame;
    /**
     * Launch overlay added on top of the game activity's content.
     */
    private static View launchView;
    /**
     * Optional hook for the back key and jumpLeisureSubject; both are no-ops while it is null.
     */
    private static OppoGameCenter oppoGameCenter;

    /**
     * Meant to be called once from the Application. KConfig.init must come before any KConfig
     * read, and NetUtils needs the app id it provides. The OAID result may arrive later on another
     * thread and writes OpenId then. A failure reading the app label is printed and ignored.
     */
    public static void onCreate(Application application, EngineType type, boolean logSwitch) {
        enableLog = logSwitch;
        engineType = type;

        String mmkvRootDir = MMKV.initialize(application);
        KLog.enableLog(enableLog);
        KLog.d("KApplication", "MMKV rootDir is " + mmkvRootDir);
        KConfig.init(application);
        KLog.d("KApplication", "Appid is " + KConfig.getAppId());
        NetUtils.init(application, KConfig.getAppId());
        KConfig.setString("Channel", AdTracking.readChannel(application));

        getOAID(application, (openId) -> {
            KLog.d("KApplication", "OAID(OpenId) is " + openId);
            KConfig.setString("OpenId", openId);
        });

        try {
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            KConfig.setString("AppName", application.getResources().getString(packageInfo.applicationInfo.labelRes));
        } catch (Exception e) {
            e.printStackTrace();
        }

        GameEngineHelper.setGameActivityListener(new GameEngineHelper.ActivityListener() {

            @Override
            public void onCreate(Activity gameActivity) {
                // The overlay fills the activity, and the maximum translationZ keeps it drawn
                // above the engine's views.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                LayoutInflater inflater = (LayoutInflater) gameActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                launchView = inflater.inflate(R.layout.launcher_view, null);
                gameActivity.addContentView(launchView, layoutParams);
                launchView.bringToFront();
                launchView.setTranslationZ(Float.MAX_VALUE);
                // First step of the launch chain; everything after it is driven by callbacks.
                loadServerConfig(gameActivity);
            }

            @Override
            public void onBackPressed(Activity gameActivity) {
                if (oppoGameCenter != null) {
                    oppoGameCenter.exitGame(gameActivity);
                }
            }

            @Override
            public void onResume(Activity gameActivity) {
            }

            @Override
            public void onPause(Activity gameActivity) {
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                KLog.d("KApplication", "授权结果：" + requestCode);
                initAd(GameEngineHelper.getGameActivity().getApplication());
                if (isFirstGame) {
                    afterSplash();
                } else {
                    AdManager.getInstance().initNextAd(AdType.SplashAd, GameEngineHelper.getGameActivity());
                    AdManager.getInstance().showSplashAd(GameEngineHelper.getGameActivity(), () -> afterSplash());
                }
            }
        });
        // Registered here so its minute timer runs from application start.
        ActivityLifecycle activityLifecycle = new ActivityLifecycle();
        activityLifecycle.startAutoReport();
        application.registerActivityLifecycleCallbacks(activityLifecycle);
    }

    /**
     * Tells the script side that the splash phase is over, and runs the pending listener once
     * before clearing it. For Unity the launch view stays up behind a loading indicator; other
     * engines hide it at once.
     */
    private static void afterSplash() {
        GameEngineHelper.runJSCode("velvabex_android_proxy.setSplashAdEnd()");
        splashIsShown = true;
        if (splashAfterListener != null) {
            splashAfterListener.run();
            splashAfterListener = null;
        }
        if (engineType == EngineType.Unity) {
            Proxy.showLoading("loading...");
        } else {
            if (launchView != null) {
                launchView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the launch view only when the splash phase has already finished and loaded is true.
     */
    public static void setUnityGameLoaded(boolean loaded) {
        unityGameLoaded = loaded;
        if (splashIsShown) {
            hideSplashView();
        }
    }

    /**
     * Runs on the UI thread because view changes must happen there; nothing happens while
     * unityGameLoaded is false.
     */
    private static void hideSplashView() {
        if (unityGameLoaded) {
            GameEngineHelper.getGameActivity().runOnUiThread(() -> {
                if (launchView != null) {
                    launchView.setVisibility(View.GONE);
                }
                Proxy.hideLoading();
            });
        }
    }

    /**
     * A later call replaces any earlier listener; it only runs if set before afterSplash.
     */
    public static void setSplashListener(Runnable listener) {
        splashAfterListener = listener;
    }

    public static boolean isSplashShown() {
        return splashIsShown;
    }

    /**
     * If the SDK has not answered within 3000 ms, the listener gets the stored OpenId, or a random
     * UUID when none is stored. The SDK callback cancels the timer when it arrives.
     */
    public static void getOAID(Application application, OAIDListener listener) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String localOpenId = KConfig.getString("OpenId", "");
                listener.onResult(localOpenId.equals("") ? UUID.randomUUID().toString() : localOpenId);
                timer.cancel();
            }
        }, 3000);

        long start = System.currentTimeMillis();
        // The SDK answer always wins over the timer by cancelling it; when the SDK reports no
        // support, the same stored-or-random fallback as the timer is used.
        MdidSdkHelper.InitSdk(application, true, (supported, idSupplier) -> {
            String oaid;
            if (idSupplier != null && idSupplier.isSupported()) {
                oaid = idSupplier.getOAID();
            } else {
                KLog.d("KApplication", "OAID is not supported");
                String localOpenId = KConfig.getString("OpenId", "");
                if (localOpenId.equals("")) {
                    oaid = UUID.randomUUID().toString();
                } else {
                    oaid = localOpenId;
                }
            }
            listener.onResult(oaid);
            timer.cancel();
            KLog.d("KApplication", "get oaid spent " + (System.currentTimeMillis() - start) + " ms");
        });
    }

    public static void setOppoGameCenter(OppoGameCenter center) {
        oppoGameCenter = center;
    }

    public static void jumpLeisureSubject() {
        if (oppoGameCenter != null) {
            oppoGameCenter.jumpLeisureSubject();
        }
    }

    /**
     * The popup cannot be dismissed by the user. On success the flow continues 1000 ms after
     * dismissal. On failure a confirm dialog's button calls this method again, so retries are
     * unlimited and user-driven.
     */
    private static void loadServerConfig(final Activity activity) {
        BasePopupView loading = new XPopup.Builder(activity)
                .hasNavigationBar(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("连接游戏服务器")
                .show();
        KConfig.loadServerConfig(activity, new KConfig.Callback() {
            @Override
            public void onSuccess() {
                loading.delayDismissWith(1000, () -> afterServerConfigLoaded(activity.getApplication()));
            }

            @Override
            public void onFail(String msg) {
                loading.dismiss();
                new XPopup.Builder(activity)
                        .hasNavigationBar(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm(
                                "提示",
                                msg,
                                null, "重新连接", () -> loadServerConfig(activity),
                                null, true
                        ).show();
            }
        });
    }

    private static void afterServerConfigLoaded(Application application) {
        // Continues on the game activity held by GameEngineHelper rather than the activity passed
        // to loadServerConfig.
        showUserAgreement(GameEngineHelper.getGameActivity());
    }

    /**
     * Without an ad app id no ad SDK is set up. The AdPlatform string picks a class loaded by
     * reflection, so only the chosen platform's module must be present, and it must have an
     * (Application, AppAdInfo, boolean) constructor. An unknown platform leaves AdManager
     * uninitialized. After registration five ad types are preloaded, and reflection failures are
     * only logged.
     */
    private static void initAd(Application application) {
        AppAdInfo appAdInfo = new AppAdInfo();
        appAdInfo.appId = KConfig.getString("AdAppId", "");
        appAdInfo.appKey = KConfig.getString("AdAppKey", "");
        if (appAdInfo.appId.equals("")) {
            KLog.e("KApplication", "未配置广告");
            return;
        }
        String adTo = KConfig.getString("AdPlatform", "");
        AdPlatform adPlatform = AdPlatform.Invalid;
        String sdkClassName = "";
        switch (adTo) {
            case "GroMore":
                sdkClassName = "com.velvabex.gromore.GroMoreAdSdk";
                adPlatform = AdPlatform.GroMore;
                break;
            case "oppo":
                sdkClassName = "com.velvabex.oppoad.OppoAdSdk";
                adPlatform = AdPlatform.Oppo;
                break;
            default:
                break;
        }
        KLog.d("KApplication", "当前广告类：" + sdkClassName);
        try {
            if (!sdkClassName.equals("")) {
                AdManager.getInstance().init(application);
                Class<?> adSdkClass = Class.forName(sdkClassName);
                Constructor<?> constructor = adSdkClass.getConstructor(Application.class, AppAdInfo.class, boolean.class);
                BaseAdSdk sdk = (BaseAdSdk) constructor.newInstance(application, appAdInfo, enableLog);
                AdManager.getInstance().addAdSdk(adPlatform, sdk);
                AdManager.getInstance().initNextAd(AdType.RewardVideoAd, GameEngineHelper.getGameActivity());
                AdManager.getInstance().initNextAd(AdType.FullScreenVideoAd, GameEngineHelper.getGameActivity());
                AdManager.getInstance().initNextAd(AdType.BannerAd, GameEngineHelper.getGameActivity());
                AdManager.getInstance().initNextAd(AdType.InterstitialAd, GameEngineHelper.getGameActivity());
                AdManager.getInstance().initNextAd(AdType.NativeAd, GameEngineHelper.getGameActivity());
            }
        } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
            KLog.e("KApplication", "未配置广告SDK依赖，或依赖和广告配置不匹配");
        }
    }

    /**
     * Starts analytics with the configured key and stored channel, then asks for permissions; the
     * flow resumes in the listener's onRequestPermissionsResult.
     */
    private static void switchToGame() {
        UMConfigure.init(GameEngineHelper.getGameActivity(), KConfig.getString("UMengAppKey", ""),
                KConfig.getString("Channel", ""), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        requestPermissionIfNecessary(GameEngineHelper.getGameActivity());
    }

    private static void showUserAgreement(Activity activity) {
        // Acceptance is persisted in MMKV under UserAgreement, so later launches skip the dialog
        // and count as returning users.
        MMKV mmkv = KConfig.getMMKV();
        boolean shownUserAgreement = mmkv.getBoolean("UserAgreement", false);
        if (shownUserAgreement) {
            isFirstGame = false;
            switchToGame();
        } else {
            isFirstGame = true;
            String msg = activity.getResources().getString(R.string.user_agreement);
            SpannableString spannableString = new SpannableString(msg);
            // Each marker is six characters long, and the clickable and white-background spans
            // cover exactly that range; tapping opens WebViewActivity with the page address in the
            // URL extra.
            int userAgreement = msg.indexOf("《用户协议》");
            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "https://docs.example:6081/yhxy.html");
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent, bundle);
                }
            }, userAgreement, userAgreement + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new BackgroundColorSpan(Color.WHITE), userAgreement, userAgreement + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int privacy = msg.indexOf("《隐私政策》");
            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "https://docs.example:6081/yszc.html");
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent, bundle);
                }
            }, privacy, privacy + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new BackgroundColorSpan(Color.WHITE), privacy, privacy + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Left alignment over the whole text.
            spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The dialog can only close through its buttons: accepting stores the flag before
            // continuing, and declining finishes every activity in the task and ends the process.
            new XPopup.Builder(activity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasNavigationBar(false)
                    .asConfirm(
                            "用户协议与隐私政策",
                            spannableString,
                            "退出游戏",
                            "同意并继续",
                            () -> {
                                KLog.d("LaunchActivity", "同意用户协议");
                                // Stored before switchToGame so a later crash does not show the
                                // dialog again.
                                KConfig.getMMKV().putBoolean("UserAgreement", true);
                                switchToGame();
                            },
                            () -> {
                                KLog.d("LaunchActivity", "拒绝用户协议");
                                activity.finishAffinity();
                                System.exit(0);
                            },
                            false).show();
        }
    }

    /**
     * The same list is requested on every launch; REQUEST_INSTALL_PACKAGES is added only from API
     * 23. Request code 100 comes back to the game-activity listener, which continues the flow
     * regardless of the outcome.
     */
    private static void requestPermissionIfNecessary(Activity activity) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.INTERNET);
        permissions.add(Manifest.permission.VIBRATE);
        permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissions.add(Manifest.permission.WAKE_LOCK);
        permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        }
        KLog.d("GameLauncher", "**** 申请如下权限 ****");
        for (String permission : permissions) {
            KLog.d("GameLauncher", permission);
        }
        KLog.d("GameLauncher", "********************");
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), 100);
    }
}
