/*
 * Initializes KApplication with the LayaAir engine and GameCenter, but only when this process's
 * name equals the package name. The name is found by matching the current pid against the running
 * process list, and KApplication then gets a callback that forwards its calls to GameCenter.
 */
package demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.velvabex.gamelauncher.KApplication;
import com.velvabex.oppogamecenter.GameCenter;

import java.util.List;
import java.util.Objects;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize SDKs only in the main process
        if (Objects.equals(getProcessName(this), getPackageName())) {
            KApplication.onCreate(this, KApplication.EngineType.LayaAir, true);
            GameCenter.init(this, "YOUR_OPPO_GAME_CENTER_APP_ID");
            // GameCenter.init has already run on the line above, so each forwarded call reaches an
            // initialized GameCenter.
            KApplication.setOppoGameCenter(new KApplication.OppoGameCenter() {
                @Override
                public void jumpLeisureSubject() {
                    GameCenter.jumpLeisureSubject();
                }

                @Override
                public void exitGame(Activity activity) {
                    GameCenter.exitGame(activity);
                }
            });
        }
    }

    private String getProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        // A null list yields a null name, which Objects.equals never matches to the package name,
        // so initialization is skipped.
        if (processInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid() && processInfo.processName != null) {
                return processInfo.processName;
            }
        }
        // This is also reached when no entry has this pid, which likewise skips initialization.
        return null;
    }

}
