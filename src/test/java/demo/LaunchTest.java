/*
 * Follows the game's launch from app start to play: manifest data and ids stored at start, the
 * config loaded from the game server under the launch view, the retry popup on failure, the
 * agreement popup and its links, ad setup after permissions, splash handling on first and later
 * runs, the back key, and online time reports. Each test gets a fresh Launch in setUp and stops
 * its server in tearDown.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.gamelauncher.KApplication;
import com.velvabex.gamelauncher.R;
import com.velvabex.gamelauncher.WebViewActivity;
import com.velvabex.kutils.KConfig;
import com.velvabex.oppoad.OppoAdSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Title of the agreement popup raised on a first run.
     */
    private static final String AGREEMENT = "用户协议与隐私政策";
    private Launch launch;

    @Before
    public void setUp() throws Exception {
        launch = new Launch();
    }

    @After
    public void tearDown() {
        launch.stop();
    }

    /**
     * The launch view is the logo's parent, set to GONE once the launch ends.
     */
    private View launchView() {
        return (View) launch.activity().findViewById(R.id.velvabex_logo).getParent();
    }

    @Test
    public void appStartStoresManifestDataAndIds() {
        // No activity is started here: these values are stored when the application is created.
        assertEquals("demo_umeng_app_key", KConfig.getString("UMengAppKey", ""));
        assertEquals("10001", KConfig.getAppId());
        assertEquals("channel", KConfig.getString("GameChannelKey", ""));
        assertEquals("oppo", KConfig.getString("Channel", ""));
        assertEquals("演示游戏", KConfig.getString("AppName", ""));
        // The OpenId generated at start is 36 characters long.
        assertEquals(36, KConfig.getString("OpenId", "").length());
    }

    @Test
    public void withoutOaidTheStoredOpenIdStays() {
        // With no OAID available, getOAID hands back the OpenId already stored rather than a new
        // one.
        KConfig.setString("OpenId", "stored-id");
        String[] openId = new String[1];
        KApplication.getOAID(RuntimeEnvironment.getApplication(), id -> openId[0] = id);
        assertEquals("stored-id", openId[0]);
    }

    @Test
    public void gameActivityLoadsTheConfigUnderTheLaunchView() throws Exception {
        launch.start();
        assertEquals(View.VISIBLE, launchView().getVisibility());
        // Before the config answer the latest dialog is the connecting message; the agreement
        // popup follows once the config is in.
        assertEquals("连接游戏服务器", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        launch.popup(AGREEMENT);
        // The config request carries the app id, and the answer stores the ad app id, ad platform
        // and distribution channel.
        assertEquals("10001", new JSONObject(launch.server.bodies(GameServer.CONFIG_PATH).get(0)).getString("appid"));
        assertEquals("demo_oppo_app_id", KConfig.getString("AdAppId", ""));
        assertEquals("oppo", KConfig.getString("AdPlatform", ""));
        assertEquals("oppo_store", KConfig.getString("DistributionChannel", ""));
    }

    @Test
    public void serverDownOffersReconnect() throws Exception {
        // With the server stopped before start, the config request fails and the failure popup
        // offers a reconnect button and no negative one.
        launch.server.stop();
        launch.start();
        AlertDialog failed = launch.popup("提示");
        assertEquals("游戏服务器配置获取失败，请检查网络后重试", shadowOf(failed).getMessage().toString());
        assertEquals("重新连接", failed.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertNotEquals(View.VISIBLE, failed.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        GameServer server = new GameServer();
        // Points the same property Launch sets through NetUtils.SERVER_PROPERTY at a new server
        // before reconnecting, so the retry reaches it.
        System.setProperty("netutils.server", server.url());
        Launch.click(failed, AlertDialog.BUTTON_POSITIVE);
        launch.popup(AGREEMENT);
        server.stop();
    }

    @Test
    public void nonZeroCodeAndEmptyDataFailToo() throws Exception {
        String config = launch.server.appConfigs;
        // A non-zero code fails even with data, and code 0 with empty data fails too; each
        // reconnect reloads the config, and the original one finally reaches the agreement.
        launch.server.appConfigs = "{\"code\":1,\"data\":{\"a\":1}}";
        launch.start();
        AlertDialog failed = launch.popup("提示");
        launch.server.appConfigs = "{\"code\":0,\"data\":{}}";
        Launch.click(failed, AlertDialog.BUTTON_POSITIVE);
        failed = launch.popup("提示");
        launch.server.appConfigs = config;
        Launch.click(failed, AlertDialog.BUTTON_POSITIVE);
        launch.popup(AGREEMENT);
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        launch.start();
        Spanned text = (Spanned) shadowOf(launch.popup(AGREEMENT)).getMessage();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] pages = {"yhxy.html", "yszc.html"};
        // The spans come in order: the first link opens yhxy.html and the second yszc.html, each
        // in the WebView of WebViewActivity.
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "《用户协议》" : "《隐私政策》", text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(launchView());
            Intent intent = shadowOf(launch.activity()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            ViewGroup content = page.findViewById(android.R.id.content);
            String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
            assertTrue(url, url.endsWith("/" + pages[i]));
        }
    }

    @Test
    public void agreeingSetsUpAdsAndSkipsTheSplashOnTheFirstRun() throws Exception {
        launch.start();
        Launch.click(launch.popup(AGREEMENT), AlertDialog.BUTTON_POSITIVE);
        // Agreeing stores UserAgreement in MMKV and inits UMeng, then asks for permissions with
        // request code 100.
        assertTrue(KConfig.getMMKV().getBoolean("UserAgreement", false));
        assertEquals("init appKey:demo_umeng_app_key channel:oppo deviceType:1", Launch.logs("UMConfigure").get(0));
        assertEquals(100, shadowOf(launch.activity()).getLastRequestedPermission().requestCode);
        launch.grantPermissions();
        // Once permissions are answered the Oppo SDK is added and loads the reward, full screen,
        // banner and interstitial ads.
        assertTrue(AdManager.getInstance().getAdSdk(AdPlatform.Oppo) instanceof OppoAdSdk);
        for (String type : new String[]{"RewardVideoAd", "FullScreenVideoAd", "BannerAd", "InterstitialAd"}) {
            assertTrue(type, Launch.logs(type).contains(type + " on load."));
        }
        // On the first run no splash ad is logged, yet the splash end still reaches JavaScript and
        // the launch view is hidden.
        assertTrue(Launch.logs("ConchJNI").contains("RunJS velvabex_android_proxy.setSplashAdEnd()"));
        assertEquals(View.GONE, launchView().getVisibility());
        assertTrue(Launch.logs("SplashAd").isEmpty());
    }

    @Test
    public void laterRunShowsTheSplashThenEndsTheLaunch() throws Exception {
        // A stored agreement skips the popup, so the test waits for the permission request
        // instead.
        KConfig.getMMKV().putBoolean("UserAgreement", true);
        launch.start();
        Launch.waitFor(() -> shadowOf(launch.activity()).getLastRequestedPermission() != null);
        assertNotEquals(AGREEMENT, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        launch.grantPermissions();
        // The splash loads, shows and closes in that order before the launch ends.
        assertEquals(List.of("SplashAd on load.", "SplashAd on show.", "SplashAd on close."), Launch.logs("SplashAd"));
        assertTrue(Launch.logs("ConchJNI").contains("RunJS velvabex_android_proxy.setSplashAdEnd()"));
        assertEquals(View.GONE, launchView().getVisibility());
    }

    @Test
    public void withNoAdsConfiguredTheLaunchStillEnds() throws Exception {
        KConfig.getMMKV().putBoolean("UserAgreement", true);
        // A config with data but no ad entries: no Oppo SDK is added, yet the launch view is still
        // hidden.
        launch.server.appConfigs = "{\"code\":0,\"data\":{\"OceanEngineAppId\":\"1\"}}";
        launch.start();
        Launch.waitFor(() -> shadowOf(launch.activity()).getLastRequestedPermission() != null);
        launch.grantPermissions();
        assertNull(AdManager.getInstance().getAdSdk(AdPlatform.Oppo));
        assertEquals(View.GONE, launchView().getVisibility());
    }

    @Test
    public void backPressedAsksToExitTheGame() throws Exception {
        launch.start();
        // Back pressed during the launch raises the exit game popup with its confirm button.
        launch.activity().onBackPressed();
        assertEquals("退出", launch.popup("退出游戏").getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "com.velvabex.gamelauncher")
    public void onlineTimeIsReportedPastTenSecondsWithAUserId() throws Exception {
        launch.start();
        // The first 11 seconds pass with no user id, so the first pause sends nothing.
        Launch.idleFor(Duration.ofSeconds(11));
        launch.controller.pause();
        KConfig.setString("UserId", "u1");
        launch.controller.resume();
        Launch.idleFor(Duration.ofSeconds(1));
        launch.controller.pause();
        // The second pause reports 12 seconds, the 11 and the 1 added together, in two posts with
        // type 0 and type 1, in either order.
        Launch.waitFor(() -> launch.server.bodies("/default/user/onlinetime").size() == 2);
        assertEquals(Set.of("{\"userId\":\"u1\",\"onlinetime\":12,\"type\":0,\"appid\":\"10001\"}",
                "{\"userId\":\"u1\",\"onlinetime\":12,\"type\":1,\"appid\":\"10001\"}"),
                Set.copyOf(launch.server.bodies("/default/user/onlinetime")));
        launch.controller.resume();
        Launch.idleFor(Duration.ofSeconds(1));
        launch.controller.pause();
        // A third one-second session adds no post; the sleep gives any post from this pause time
        // to reach the server before counting.
        Thread.sleep(300);
        assertEquals(2, launch.server.bodies("/default/user/onlinetime").size());
    }
}
