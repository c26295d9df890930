package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvabex.netutils.NetUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * Starts the game as the app does: the stand-in game server on loopback, the netutils.server
 * setting pointed at it, then demo.MainActivity created and resumed.
 */
class Launch {
    final GameServer server;
    final ActivityController<MainActivity> controller;

    Launch() throws Exception {
        server = new GameServer();
        System.setProperty(NetUtils.SERVER_PROPERTY, server.url());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    MainActivity activity() {
        return controller.get();
    }

    /**
     * Runs the main looper (answers from the server arrive there) until done, or fails after 10 s.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    void stop() {
        server.stop();
        System.clearProperty(NetUtils.SERVER_PROPERTY);
    }
}
