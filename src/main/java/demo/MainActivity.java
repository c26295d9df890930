/*
 * Forwards each lifecycle step, the back key and permission results to GameEngineHelper, after the
 * platform's own handling where the method has one.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.velvabex.gameenginehelper.GameEngineHelper;

/**
 * The game's activity, as an engine's Android project has it. The plain view stands for the
 * engine's game view.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        GameEngineHelper.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameEngineHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameEngineHelper.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never finishes the activity by
        // itself; GameEngineHelper decides, and LaunchTest shows it raising an exit popup.
        GameEngineHelper.onBackPressed(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameEngineHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
