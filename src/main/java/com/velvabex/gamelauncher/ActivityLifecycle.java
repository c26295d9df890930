/*
 * Measures how long each activity stays in the foreground and posts the accumulated time to a
 * server. onActivityResumed records when an activity came to the front, and onActivityPaused adds
 * the elapsed span to that activity's running total and then tries an upload. A timer started by
 * startAutoReport tries the same upload once a minute. Both maps are keyed by Activity instance,
 * and totals are cleared on upload, so each report covers only the time since the previous one.
 */
package com.velvabex.gamelauncher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;
import com.velvabex.netutils.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Periodic upload timer; replaced on each startAutoReport call.
     */
    private Timer autoTimer;
    /**
     * Foreground milliseconds per activity, accumulated since the last successful upload check.
     */
    private final Map<Activity, Long> activityRunningTime = new HashMap<>();
    /**
     * Wall-clock time of each activity's most recent resume.
     */
    private final Map<Activity, Long> activityShowTimestamp = new HashMap<>();

    /**
     * Cancelling the previous timer first keeps repeated calls from stacking timers; the first run
     * comes 60 s after the call, then every 60 s, on the timer's own thread.
     */
    public void startAutoReport() {
        if (autoTimer != null) {
            autoTimer.cancel();
        }
        autoTimer = new Timer();
        autoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkAndUploadRunningTime();
            }
        }, 1000 * 60, 1000 * 60);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        activityShowTimestamp.put(activity, System.currentTimeMillis());
    }

    @Override
    public synchronized void onActivityPaused(@NonNull Activity activity) {
        Long showTimestamp = activityShowTimestamp.get(activity);
        if (showTimestamp != null) {
            long showTime = System.currentTimeMillis() - showTimestamp;
            Long runningTime = activityRunningTime.get(activity);
            if (runningTime == null) {
                runningTime = 0L;
            }
            runningTime += showTime;
            activityRunningTime.put(activity, runningTime);
            KLog.d(this, "%s 累计运行: %d ms  本次运行: %d ms", getActivityName(activity), runningTime, showTime);
        }
        checkAndUploadRunningTime();
    }

    private String getActivityName(final Activity activity) {
        return activity.getClass().getCanonicalName();
    }

    /**
     * Synchronized because both the timer thread and the pause callback call it. The game
     * activity's share is picked out by identity with GameEngineHelper.getGameActivity(). Nothing
     * is sent until the total exceeds 10 000 ms and a UserId is stored; until then totals keep
     * growing. Example: game 8 s plus menu 4 s gives 12 s, so two reports are sent: type 0 with 8
     * and type 1 with 12. Totals are cleared before posting, so the next window starts at zero.
     */
    private synchronized void checkAndUploadRunningTime() {
        long runningTime = 0;
        long gameRunningTime = 0;
        for (Map.Entry<Activity, Long> entry : activityRunningTime.entrySet()) {
            if (entry.getKey() == GameEngineHelper.getGameActivity()) {
                gameRunningTime = entry.getValue();
            }
            runningTime += entry.getValue();
        }
        if (runningTime > 1000 * 10 && !KConfig.getString("UserId", "").equals("")) {
            activityRunningTime.clear();
            reportToServer(gameRunningTime, true);
            reportToServer(runningTime, false);
        }
    }

    /**
     * The duration is sent as whole seconds, truncated, so 12 999 ms is reported as 12; type 0
     * means game activity only and type 1 means the whole app.
     */
    private void reportToServer(long runningTime, boolean onlyGame) {
        JSONObject param = new JSONObject();
        try {
            param.put("userId", KConfig.getString("UserId", "'"));
            param.put("onlinetime", (int) (runningTime / 1000));
            param.put("type", onlyGame ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpPostWithAppid(
                "https://game.example/default/user/onlinetime",
                param, new HttpUtils.HttpListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The server response is only logged; the cleared totals are not restored
                        // if the post fails.
                        KLog.d(this, "上报时长 %s  %d秒 " + param.toString() + response.toString(), onlyGame ? "Game" : "APP", runningTime / 1000);
                    }

                    @Override
                    public void onFail(JSONObject response) {
                    }
                }
        );
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the resume stamp is dropped; time already accumulated for this activity stays until
        // the next upload.
        activityShowTimestamp.remove(activity);
    }
}
