/*
 * Stand-in for the LayaAir engine's JS entry (layaair.game.browser.ConchJNI): the engine is a
 * host program that isn't rebuilt here, so the code handed to it is only logged.
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.d("ConchJNI", "RunJS " + script);
    }
}
