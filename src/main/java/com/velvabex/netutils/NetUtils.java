package com.velvabex.netutils;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds the app id that every request carries, and the server setting.
 */
public class NetUtils {
    /**
     * JVM system property: when set to scheme://host:port, every request goes there with the
     * URL's own path; unset, the URL is used as written.
     */
    public static final String SERVER_PROPERTY = "netutils.server";

    private static String appId = "";

    public static void init(Context context, String gameAppId) {
        appId = gameAppId;
    }

    static String getAppId() {
        return appId;
    }

    static URL resolve(String url) throws MalformedURLException {
        URL given = new URL(url);
        String server = System.getProperty(SERVER_PROPERTY, "");
        return server.isEmpty() ? given : new URL(server + given.getFile());
    }
}
