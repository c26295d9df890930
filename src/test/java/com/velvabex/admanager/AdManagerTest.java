/*
 * Checks AdManager through a launched game: show calls made before any ad setup, the round robin
 * of ad positions configured for one ad type, and the ad events and earnings it reports to the
 * game server. Each test builds a fresh Launch, which clears AdManager's singleton, and tearDown
 * stops that launch's server.
 */
package com.velvabex.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.admanager.model.AdType;
import com.velvabex.admanager.model.AppAdInfo;
import com.velvabex.game.Proxy;
import com.velvabex.kutils.KConfig;
import com.velvabex.oppoad.OppoAdSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import demo.Launch;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Launch launch;

    @After
    public void tearDown() {
        launch.stop();
    }

    @Test
    public void showCallsBeforeInitOnlyLogExceptSplashWhichCloses() throws Exception {
        launch = new Launch();
        // No launch has run, so no SDK exists; every listener callback fails the test, so this
        // call must stay silent.
        AdManager.getInstance().showRewardVideoAd(null, new BaseRewardVideoAd.AdListener() {
            public void onLoad() { fail(); }
            public void onError(String msg) { fail(); }
            public void onShow() { fail(); }
            public void onClose(boolean isShow, boolean isComplete, int errCode, String errMsg, int ecpm) { fail(); }
        });
        boolean[] closed = {false};
        // Unlike the reward video, the splash still calls its close listener, and does so before
        // showSplashAd returns.
        AdManager.getInstance().showSplashAd(null, () -> closed[0] = true);
        assertTrue(closed[0]);
    }

    @Test
    public void initNextAdGoesRoundTheSequenceAndTheFirstSdkStays() throws Exception {
        launch = new Launch();
        // Appends a second Oppo entry after the first reward position, so the reward sequence
        // holds reward_001 then reward_002.
        launch.server.appConfigs = launch.server.appConfigs.replace("\"adPos\": \"reward_001\"}",
                "\"adPos\": \"reward_001\"}, {\"platform\": \"oppo\", \"appid\": \"demo_oppo_app_id\", \"adPos\": \"reward_002\"}");
        launch.play();
        BaseAdSdk sdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
        assertEquals("reward_001", sdk.mRewardVideoAd.getAdPosId());
        // Each initNextAd moves to the next position and wraps round: reward_001, reward_002, then
        // reward_001 again, all on the same SDK object.
        AdManager.getInstance().initNextAd(AdType.RewardVideoAd, null);
        assertEquals("reward_002", sdk.mRewardVideoAd.getAdPosId());
        AdManager.getInstance().initNextAd(AdType.RewardVideoAd, null);
        assertEquals("reward_001", sdk.mRewardVideoAd.getAdPosId());
        // Adding a second SDK for a platform already held has no effect: getAdSdk keeps returning
        // the first one.
        AdManager.getInstance().addAdSdk(AdPlatform.Oppo, new OppoAdSdk(RuntimeEnvironment.getApplication(), new AppAdInfo(), false));
        assertSame(sdk, AdManager.getInstance().getAdSdk(AdPlatform.Oppo));
    }

    @Test
    public void adEventsAndEarningsReachTheServer() throws Exception {
        launch = new Launch().play();
        Proxy.setUserId("u1");
        Proxy.showRewardVideoAd("Player", "OnReward");
        Set<String> events = new HashSet<>();
        // The list is fetched once but looped over on every poll, so batches the server receives
        // while waitFor runs must appear in it for the events to be counted.
        List<String> batches = launch.server.bodies("/collect/pushEvents");
        Launch.waitFor(() -> {
            try {
                for (String body : batches) {
                    JSONObject batch = new JSONObject(body);
                    assertEquals(List.of("10001", KConfig.getString("OpenId", ""), "oppo"),
                            List.of(batch.getString("appid"), batch.getString("uuid"), batch.getString("channel")));
                    JSONObject event = batch.getJSONArray("list").getJSONObject(0);
                    JSONObject detail = new JSONObject(event.getString("detail"));
                    if (event.getString("eventId").equals("RewardVideoAdEvent")) {
                        // Joins adPosId, code, msg and device with spaces; the two spaces in a row
                        // show msg is empty, and code must be 0.
                        assertEquals("reward_001 0  robolectric", detail.getString("adPosId") + " " + detail.getInt("code")
                                + " " + detail.getString("msg") + " " + detail.getString("device"));
                        events.add(detail.getString("event"));
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Done once all five distinct reward events have been seen and exactly one earnings
            // post has reached /default/user/videoAd.
            return events.size() == 5 && launch.server.bodies("/default/user/videoAd").size() == 1;
        });
        assertEquals(Set.of("OnLoad", "OnShow", "OnEarn", "OnComplete", "OnClose"), events);
        // The earnings body holds the user id set above, an ecpm of 0 and the app id added on
        // sending.
        assertEquals("{\"userId\":\"u1\",\"ecpm\":0,\"appid\":\"10001\"}", launch.server.bodies("/default/user/videoAd").get(0));
    }
}
