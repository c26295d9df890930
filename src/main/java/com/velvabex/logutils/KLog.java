package com.velvabex.logutils;

import android.util.Log;

/**
 * Log helper. The tag is a String, or an object that stands for its class's simple name; the
 * message is formatted with the args. d writes only while enabled, e always.
 */
public class KLog {
    private static boolean enable = false;

    public static void enableLog(boolean enableLog) {
        enable = enableLog;
    }

    public static void d(Object tag, String format, Object... args) {
        if (enable) {
            Log.d(tagOf(tag), message(format, args));
        }
    }

    public static void e(Object tag, String format, Object... args) {
        Log.e(tagOf(tag), message(format, args));
    }

    private static String tagOf(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    // Without args the text is written as it is, so a '%' in it is kept.
    private static String message(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
