/*
 * Checks the generated binding for the launcher layout: inflating it exposes the layout's logo
 * view as velvabexLogo, and binding a view that lacks that child fails.
 */
package com.velvabex.gamelauncher.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velvabex.gamelauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherViewBindingTest {

    @Test
    public void bindsTheLogoAndNamesAMissingOne() {
        Context context = RuntimeEnvironment.getApplication();
        LauncherViewBinding binding = LauncherViewBinding.inflate(LayoutInflater.from(context));
        assertSame(binding.getRoot().findViewById(R.id.velvabex_logo), binding.velvabexLogo);
        // bind on an empty FrameLayout throws a NullPointerException whose message names the
        // missing id in its full package:id form.
        NullPointerException missing = assertThrows(NullPointerException.class, () -> LauncherViewBinding.bind(new FrameLayout(context)));
        assertEquals("Missing required view with ID: com.velvabex.gamelauncher:id/velvabex_logo", missing.getMessage());
    }
}
