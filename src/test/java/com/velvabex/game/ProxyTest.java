/*
 * Drives the game-facing Proxy calls through a launched game and checks what each one produces:
 * JavaScript under the ConchJNI log tag, messages under the UnityPlayer tag, tracking events under
 * AppLog, and the views, popups, toasts, vibrator and clipboard that Robolectric records. Most
 * tests call play first, so the agreement is accepted, permissions answered and ads set up before
 * any Proxy call.
 */
package com.velvabex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.admanager.model.AdType;
import com.velvabex.gamelauncher.KApplication;
import com.velvabex.gamelauncher.R;
import com.velvabex.kutils.KConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import demo.Launch;

/**
 * The game's calls, made once the game runs: agreement accepted, permissions answered, ads set up.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyTest {
    private Launch launch;

    /**
     * Keeps the launch in the field so tearDown can stop its server; a test that builds its own
     * Launch must assign it there too.
     */
    private Launch play() throws Exception {
        launch = new Launch().play();
        return launch;
    }

    @After
    public void tearDown() {
        launch.stop();
    }

    /**
     * Latest ConchJNI line; throws if nothing has been logged, so call it only once a callback is
     * expected.
     */
    private static String lastJS() {
        List<String> logs = Launch.logs("ConchJNI");
        return logs.get(logs.size() - 1);
    }

    /**
     * Unlike lastJS, gives an empty string when UnityPlayer has logged nothing, which lets a test
     * assert that no message was sent yet.
     */
    private static String lastUnity() {
        List<String> logs = Launch.logs("UnityPlayer");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1);
    }

    @Test
    public void callJSCallbackQuotesStrings() throws Exception {
        play();
        Proxy.callJSCallback("cb", new Object[]{"a\"b", 2, true});
        // The string argument is quoted with its inner quote escaped, while 2 and true go into the
        // script unquoted.
        assertEquals("RunJS velvabex_android_proxy.callCallback(\"cb\",\"a\\\"b\",2,true)", lastJS());
    }

    @Test
    public void loginGivesTheOpenIdThenCompletes() throws Exception {
        play();
        // Counts the earlier ConchJNI lines so only the two lines login adds are compared, in
        // order: the ok callback with the OpenId as code, then done.
        int before = Launch.logs("ConchJNI").size();
        Proxy.login("ok", "error", "done");
        String openId = KConfig.getString("OpenId", "");
        assertEquals(List.of("RunJS velvabex_android_proxy.callCallback(\"ok\",{\"code\":\"" + openId + "\"})",
                "RunJS velvabex_android_proxy.callCallback(\"done\")"), Launch.logs("ConchJNI").subList(before, before + 2));
    }

    @Test
    public void unityLoginWaitsForTheSplashToEnd() throws Exception {
        launch = new Launch().start();
        // Login is called before the agreement and permissions, so no Unity message may be sent
        // until both are done.
        Proxy.login("Player", "OnLogin");
        assertEquals("", lastUnity());
        Launch.click(launch.popup("用户协议与隐私政策"), AlertDialog.BUTTON_POSITIVE);
        launch.grantPermissions();
        assertEquals("UnitySendMessage Player.OnLogin " + KConfig.getString("OpenId", ""), lastUnity());
    }

    @Test
    public void hideSplashLoadingEndsAUnityLaunch() throws Exception {
        // Sets KApplication's private static engineType to Unity before the launch, so the launch
        // view and loading popup stay up until hideSplashLoading.
        Field engine = KApplication.class.getDeclaredField("engineType");
        engine.setAccessible(true);
        engine.set(null, KApplication.EngineType.Unity);
        play();
        View launchView = (View) launch.activity().findViewById(R.id.velvabex_logo).getParent();
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("loading...", shadowOf(loading).getMessage().toString());
        assertEquals(View.VISIBLE, launchView.getVisibility());
        Proxy.hideSplashLoading();
        // The looper is run before checking, since the hiding takes effect on it.
        Launch.idle();
        assertEquals(View.GONE, launchView.getVisibility());
        assertFalse(loading.isShowing());
    }

    @Test
    public void setUserIdSetsUpTracking() throws Exception {
        play();
        Proxy.setUserId("u1");
        assertEquals("u1", KConfig.getString("UserId", ""));
        // The first setUserId sets up tracking in this order: init with the ocean engine app id
        // and channel, the OpenId as device id, the user id, then a game_init event.
        assertEquals(List.of("init appId:demo_ocean_engine_app_id channel:oppo", "device id " + KConfig.getString("OpenId", ""),
                "user id u1", "event game_init {}"), Launch.logs("AppLog"));
    }

    @Test
    public void rewardVideoPlaysAndRewards() throws Exception {
        play();
        Proxy.showRewardVideoAd("Player", "OnReward");
        Launch.idle();
        // The same result JSON reaches the JavaScript callback and the Unity object, and a
        // successful Video purchase event is tracked.
        String result = "{\"shown\":true,\"reward\":true,\"errorCode\":0,\"errorMsg\":\"\",\"ecpm\":0}";
        assertTrue(Launch.logs("ConchJNI").contains("RunJS velvabex_android_proxy.callCallback(\"OnReward\"," + result + ")"));
        assertEquals("UnitySendMessage Player.OnReward " + result, lastUnity());
        assertTrue(Launch.logs("AppLog").contains("event purchase {\"content_type\":\"Video\",\"is_success\":true}"));
    }

    @Test
    public void rewardVideoThatNeverShowedToasts() throws Exception {
        play();
        // mRewardVideoAd is declared on the Oppo SDK's superclass, hence getSuperclass; nulling it
        // leaves no ad to show.
        Field ad = AdManager.getInstance().getAdSdk(AdPlatform.Oppo).getClass().getSuperclass().getDeclaredField("mRewardVideoAd");
        ad.setAccessible(true);
        ad.set(AdManager.getInstance().getAdSdk(AdPlatform.Oppo), null);
        Proxy.showRewardVideoAd("Player", "OnReward");
        Launch.idle();
        // With no ad the result is not shown, not rewarded, errorCode -1, and a toast is raised.
        assertEquals("UnitySendMessage Player.OnReward {\"shown\":false,\"reward\":false,\"errorCode\":-1,\"errorMsg\":\"无广告\",\"ecpm\":0}", lastUnity());
        assertEquals("暂无合适的广告，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsThatFailToLoadReportErrors() throws Exception {
        launch = new Launch();
        // Empties the reward and full screen ad positions in the config so loading those ads
        // fails.
        launch.server.appConfigs = launch.server.appConfigs.replace("reward_001", "").replace("fullscreen_001", "");
        launch.play();
        AdManager.getInstance().initNextAd(AdType.RewardVideoAd, null);
        Proxy.showRewardVideoAd("Player", "OnReward");
        Launch.idle();
        // A failed load gives a shorter result holding only errorCode 1 and the load error
        // message.
        assertEquals("UnitySendMessage Player.OnReward {\"errorCode\":1,\"errorMsg\":\"10001:ad pos id is empty\"}", lastUnity());
        int sent = Launch.logs("UnityPlayer").size();
        Proxy.showFullScreenVideoAd("Player", "OnFull");
        Launch.idle();
        // The failing full screen ad sends no Unity message at all: the UnityPlayer line count is
        // unchanged.
        assertEquals(sent, Launch.logs("UnityPlayer").size());
    }

    @Test
    public void fullScreenVideoReportsItsEcpm() throws Exception {
        play();
        Proxy.showFullScreenVideoAd();
        Launch.idle();
        // The call without arguments reports the ecpm of 100 to JavaScript through a guarded GA
        // callback; the two-argument call sends it to Unity as JSON.
        assertTrue(Launch.logs("ConchJNI").contains("RunJS if(GA.invokeFullScreenVideoAdPlayCallback){GA.invokeFullScreenVideoAdPlayCallback(100)}"));
        Proxy.showFullScreenVideoAd("Player", "OnFull");
        Launch.idle();
        assertEquals("UnitySendMessage Player.OnFull {\"ecpm\":100}", lastUnity());
    }

    @Test
    public void bannerShowsAtItsPlaceUntilEveryShowIsHidden() throws Exception {
        play();
        ViewGroup content = launch.activity().findViewById(android.R.id.content);
        View banner = null;
        // Picks the banner as the content child that is a FrameLayout whose first child is a
        // TextView; the last such child wins.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof FrameLayout && ((FrameLayout) child).getChildAt(0) instanceof TextView) {
                banner = child;
            }
        }
        // Input that is not JSON leaves the banner hidden.
        Proxy.showBanner("not json");
        Launch.idle();
        assertEquals(View.GONE, banner.getVisibility());
        // Two shows and one hide leave the banner visible at offset 10,20 with size 300x50; only
        // the second hide below hides it.
        Proxy.showBanner("{\"offsetX\":10,\"offsetY\":20,\"width\":300,\"height\":50}");
        Proxy.showBannerAd(10, 20, 300, 50);
        Proxy.hideBanner();
        Launch.idle();
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(List.of(10, 20, 300, 50), List.of(place.leftMargin, place.topMargin, place.width, place.height));
        assertEquals(View.VISIBLE, banner.getVisibility());
        Proxy.hideBanner();
        Launch.idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerWithAnEmptySequenceIsNotShown() throws Exception {
        launch = new Launch();
        // Replaces the banner's one-entry sequence with an empty array, so no SDK is picked for
        // banners.
        launch.server.appConfigs = launch.server.appConfigs.replace(
                "[{\"platform\": \"oppo\", \"appid\": \"demo_oppo_app_id\", \"adPos\": \"banner_001\"}]", "[]");
        launch.play();
        Proxy.showBannerAd(10, 20, 300, 50);
        Proxy.hideBanner();
        // hideBanner then only logs under AdManager that neither an SDK nor a platform was found.
        assertTrue(Launch.logs("AdManager").contains("Banner hide error : sdk is null, platform is none"));
    }

    @Test
    public void interstitialShows() throws Exception {
        play();
        Proxy.showInterstitialAd();
        Launch.idle();
        assertTrue(Launch.logs("InterstitialAd").contains("InterstitialAd on show."));
    }

    @Test
    public void oppoNativeAdLoadsReportsAndCloses() throws Exception {
        play();
        // showNativeAd and hideNativeAd add nothing under the NativeAd tag, as the full log list
        // checked below shows.
        Proxy.showNativeAd("{\"offsetX\":0,\"offsetY\":0,\"width\":300,\"height\":200}");
        Proxy.hideNativeAd();
        Proxy.loadOppoNative("OnNative");
        Launch.idle();
        String js = lastJS();
        assertTrue(js, js.startsWith("RunJS velvabex_android_proxy.callCallback(\"OnNative\",{\"id\":"));
        // The id is read from the callback's JSON object, cut from the first brace to just before
        // the closing parenthesis.
        String id = new JSONObject(js.substring(js.indexOf('{'), js.length() - 1)).getString("id");
        Proxy.reportOppoNativeAdShow(id);
        Proxy.reportOppoNativeAdClick(id);
        Proxy.closeOppoNativeAd(id);
        // After closeOppoNativeAd the same id reports nothing: show and click are each logged
        // once, before the close.
        Proxy.reportOppoNativeAdShow(id);
        Proxy.reportOppoNativeAdClick(id);
        assertEquals(List.of("NativeAd on load.", "show reported native_001", "NativeAd on show.",
                "click reported native_001", "NativeAd on click.", "NativeAd on close."), Launch.logs("NativeAd"));
    }

    @Test
    public void toastNeedsATitle() throws Exception {
        play();
        Proxy.showToast("{\"title\":\"hi\"}");
        // A toast without a title is not shown, so only one toast is counted.
        Proxy.showToast("{}");
        Launch.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modalAnswersWhichButtonWasPressed() throws Exception {
        play();
        Proxy.showModal("T", "M", "OK", "Cancel", "cb");
        Launch.click(launch.popup("T"), AlertDialog.BUTTON_POSITIVE);
        // The callback gets two booleans, confirm then cancel: true,false for the positive button
        // and false,true for the negative.
        assertEquals("RunJS velvabex_android_proxy.callCallback(\"cb\",true,false)", lastJS());
        Proxy.showModal("T", "M", "OK", "Cancel", "cb");
        Launch.click(launch.popup("T"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("RunJS velvabex_android_proxy.callCallback(\"cb\",false,true)", lastJS());
        // An empty cancel label leaves the negative button not visible.
        Proxy.showModal("T", "M", "OK", "", "cb");
        assertNotEquals(View.VISIBLE, launch.popup("T").getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void oneLoadingPopupAtATime() throws Exception {
        play();
        Proxy.showLoading("first");
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        // A second showLoading while one is up makes no new dialog, and a single hideLoading
        // dismisses it.
        Proxy.showLoading("second");
        assertEquals(loading, ShadowAlertDialog.getLatestAlertDialog());
        Proxy.hideLoading();
        assertFalse(loading.isShowing());
    }

    @Test
    public void vibrations() throws Exception {
        play();
        Vibrator vibrator = (Vibrator) launch.activity().getSystemService(Context.VIBRATOR_SERVICE);
        Proxy.vibrateShort();
        // Short is 15 ms, long is 400 ms, and vibrate uses the milliseconds given.
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        Proxy.vibrateLong();
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        Proxy.vibrate(70);
        assertEquals(70, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void clipboardRoundTrip() throws Exception {
        play();
        assertEquals("", Proxy.getClipboardData());
        Proxy.setClipboardData("abc");
        assertEquals("abc", Proxy.getClipboardData());
    }

    @Test
    public void keyActionsReachTracking() throws Exception {
        play();
        Proxy.reportKeyAction("level_up");
        // Without an argument the action is sent as an empty string.
        Proxy.reportKeyAction();
        assertEquals(List.of("event key_action {\"action\":\"level_up\"}", "event key_action {\"action\":\"\"}"), Launch.logs("AppLog"));
    }

    @Test
    public void systemInfoAndScreenSize() throws Exception {
        play();
        JSONObject info = new JSONObject(Proxy.getSystemInfoSync());
        // The size matches Robolectric's default screen and the app name is the one stored at
        // start; getScreenSize sends the same height and width to Unity.
        assertEquals(List.of(320, 470, "robolectric", "robolectric", 35, "演示游戏"), List.of(info.getInt("screenWidth"),
                info.getInt("screenHeight"), info.getString("brand"), info.getString("model"), info.getInt("version"), info.getString("appName")));
        Proxy.getScreenSize("Player", "OnSize");
        assertEquals("UnitySendMessage Player.OnSize {\"height\":470,\"width\":320}", lastUnity());
    }

    @Test
    public void launchOptionsCarryTheChannel() throws Exception {
        play();
        // The launch query holds the channel, app id and distribution channel from the stored
        // config, with scene 0.
        assertEquals("{\"query\":{\"channel\":\"oppo\",\"appId\":\"10001\",\"distributionChannel\":\"oppo_store\"},\"scene\":0}",
                Proxy.getLaunchOptionsSync());
    }

    @Test
    public void jumpLeisureSubjectReachesTheGameCenter() throws Exception {
        play();
        Proxy.jumpLeisureSubject();
        // The second GameCenterSDK line is checked, as one line is already logged under that tag
        // by the time the game runs.
        assertEquals("jumpLeisureSubject", Launch.logs("GameCenterSDK").get(1));
    }
}
