/*
 * Checks dip and pixel conversion at xxhdpi, where density is 3, with both directions rounding to
 * the nearest whole number.
 */
package com.velvabex.kutils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class KUtilsTest {

    @Test
    public void dipAndPxRoundToTheNearest() {
        Context context = RuntimeEnvironment.getApplication();
        // density 3: 1.5dp is 4.5px, 5px is 1.67dp
        assertEquals(5, KUtils.dip2px(context, 1.5f));
        // 1.4dp is 4.2px, which rounds down to 4; 4px is 1.33dp, which gives 1.
        assertEquals(4, KUtils.dip2px(context, 1.4f));
        assertEquals(2, KUtils.px2dip(context, 5));
        assertEquals(1, KUtils.px2dip(context, 4));
    }
}
