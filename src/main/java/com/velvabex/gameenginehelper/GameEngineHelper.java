package com.velvabex.gameenginehelper;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import layaair.game.browser.ConchJNI;

/**
 * Joins the game engine's activity to the launcher: the activity hands its lifecycle events here,
 * and they go on to the listener. Code and messages for the game go to the engine.
 */
public class GameEngineHelper {

    public interface ActivityListener {
        void onCreate(Activity gameActivity);

        void onBackPressed(Activity gameActivity);

        void onResume(Activity gameActivity);

        void onPause(Activity gameActivity);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    private static Activity gameActivity;
    private static ActivityListener activityListener;

    public static void setGameActivityListener(ActivityListener listener) {
        activityListener = listener;
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void onCreate(Activity activity) {
        gameActivity = activity;
        if (activityListener != null) {
            activityListener.onCreate(activity);
        }
    }

    public static void onResume(Activity activity) {
        gameActivity = activity;
        if (activityListener != null) {
            activityListener.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (activityListener != null) {
            activityListener.onPause(activity);
        }
    }

    public static void onBackPressed(Activity activity) {
        if (activityListener != null) {
            activityListener.onBackPressed(activity);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityListener != null) {
            activityListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs JS code in the LayaAir engine.
     */
    public static void runJSCode(String code) {
        ConchJNI.RunJS(code);
    }

    /**
     * Sends a message to a Unity game object's method.
     */
    public static void sendUnityMessage(String objectName, String method, String message) {
        UnityPlayer.UnitySendMessage(objectName, method, message);
    }
}
