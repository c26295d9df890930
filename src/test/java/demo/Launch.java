package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.velvabex.admanager.AdManager;
import com.velvabex.game.Proxy;
import com.velvabex.gamelauncher.KApplication;
import com.velvabex.netutils.NetUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import gameserver.GameServer;

/**
 * Starts the game as the app does: the stand-in game server on loopback, the netutils.server
 * setting pointed at it, then demo.MainActivity created and resumed.
 */
public class Launch {
    public final GameServer server;
    public ActivityController<MainActivity> controller;

    public Launch() throws Exception {
        // Robolectric keeps static state from test to test: start each launch afresh.
        setStatic(AdManager.class, "_instance", null);
        setStatic(KApplication.class, "splashIsShown", false);
        setStatic(KApplication.class, "unityGameLoaded", false);
        setStatic(KApplication.class, "splashAfterListener", null);
        setStatic(Proxy.class, "loadingView", null);
        server = new GameServer();
        System.setProperty(NetUtils.SERVER_PROPERTY, server.url());
    }

    public Launch start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return this;
    }

    public MainActivity activity() {
        return controller.get();
    }

    /**
     * Waits for the popup that is up once the config is in, the agreement on a first run.
     */
    public AlertDialog popup(String title) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * A first run up to the game: agreement accepted, permissions answered, ads set up.
     */
    public Launch play() throws InterruptedException {
        start();
        click(popup("用户协议与隐私政策"), AlertDialog.BUTTON_POSITIVE);
        grantPermissions();
        return this;
    }

    /**
     * Presses a popup's button; its listener runs on the main looper.
     */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    public void grantPermissions() {
        activity().onRequestPermissionsResult(100, new String[0], new int[0]);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Runs the main looper (answers from the server arrive there) until done, or fails after 10 s.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * What a tag has logged so far, such as the engine stand-ins' ConchJNI and UnityPlayer.
     */
    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    public void stop() {
        server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }

    static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
