/*
 * Checks httpPostWithAppid against the game server of a Launch built with the test: the JSON body
 * gets the app id added, a known path answers through onSuccess, and an unknown path fails through
 * onFail with its HTTP status as code.
 */
package com.velvabex.netutils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import demo.Launch;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private final Launch launch = new Launch();

    /**
     * Declared to throw because building the Launch field can throw.
     */
    public HttpUtilsTest() throws Exception {
    }

    @After
    public void tearDown() {
        launch.stop();
    }

    @Test
    public void postsWithTheAppIdAndFailsOnAnErrorStatus() throws Exception {
        JSONObject[] answers = new JSONObject[2];
        HttpUtils.httpPostWithAppid("https://game.example/default/user/onlinetime", new JSONObject("{\"a\":1}"), new HttpUtils.HttpListener() {
            public void onSuccess(JSONObject response) { answers[0] = response; }
            public void onFail(JSONObject error) { answers[0] = error; }
        });
        // A null body is accepted; the unknown path's 404 reaches onFail with code 404.
        HttpUtils.httpPostWithAppid("https://game.example/no/such/path", null, new HttpUtils.HttpListener() {
            public void onSuccess(JSONObject response) { answers[1] = response; }
            public void onFail(JSONObject error) { answers[1] = error; }
        });
        // Both answers arrive on the main looper, which waitFor keeps running until each slot is
        // filled.
        Launch.waitFor(() -> answers[0] != null && answers[1] != null);
        assertEquals("{\"code\":0}", answers[0].toString());
        assertEquals("{\"a\":1,\"appid\":\"10001\"}", launch.server.bodies("/default/user/onlinetime").get(0));
        assertEquals(404, answers[1].getInt("code"));
    }
}
