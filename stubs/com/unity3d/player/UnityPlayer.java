/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): the engine is a host
 * program that isn't rebuilt here, so the messages sent to it are only logged.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String objectName, String methodName, String message) {
        Log.d("UnityPlayer", "UnitySendMessage " + objectName + "." + methodName + " " + message);
    }
}
