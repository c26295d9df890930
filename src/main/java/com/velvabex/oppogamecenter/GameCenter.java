package com.velvabex.oppogamecenter;

import android.app.Activity;
import android.app.Application;

import com.nearme.game.sdk.GameCenterSDK;
import com.velvabex.kutils.KUtils;

/**
 * The OPPO game center: its leisure page, and its exit prompt, which ends the game on confirm.
 */
public class GameCenter {

    public static void init(Application application, String appId) {
        GameCenterSDK.init(appId, application);
    }

    public static void jumpLeisureSubject() {
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    public static void exitGame(Activity activity) {
        GameCenterSDK.getInstance().onExit(activity, () -> KUtils.exitApplication(activity));
    }
}
