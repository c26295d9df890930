package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (README): runs the app in Robolectric with the stand-in game server, prints its
 * log, and stops at the first popup that waits for a person. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.getLogs().forEach(item -> System.out.println(item.tag + ": " + item.msg));
        ShadowLog.stream = System.out;
        Launch launch = new Launch().start();
        // The loading popup has no title; the first one with a title waits for a person.
        Launch.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !TextUtils.isEmpty(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("==== waiting for a person ====");
        System.out.println("popup: " + shadowOf(dialog).getTitle());
        System.out.println(shadowOf(dialog).getMessage());
        for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            if (dialog.getButton(which).getVisibility() == View.VISIBLE) {
                System.out.println("button: " + dialog.getButton(which).getText());
            }
        }
        launch.stop();
    }
}
