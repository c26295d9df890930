/*
 * Posts JSON to a server on a new thread for each call and hands the result to a listener on the
 * main looper. The body is a copy of the caller's data with the appid from NetUtils added, and the
 * address goes through NetUtils.resolve, so the server property can redirect it. Every outcome,
 * whether success, an HTTP error or an exception, ends in exactly one callback when a listener is
 * given. read and error build the two kinds of result.
 */
package com.velvabex.netutils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON posts off the main thread; the answer comes back on the main thread.
 */
public class HttpUtils {

    /**
     * Both methods run on the main thread. onFail gets an object with code and msg.
     */
    public interface HttpListener {
        void onSuccess(JSONObject response);

        void onFail(JSONObject error);
    }

    /**
     * Posts data (null for none) with the app id given to NetUtils. onSuccess gets the response's
     * JSON on a 2xx; anything else gives onFail a JSON with the code and message of what failed.
     */
    public static void httpPostWithAppid(String url, JSONObject data, HttpListener listener) {
        new Thread(() -> {
            // result and success are assigned on several paths, so they are not effectively final.
            // They are copied into response and ok below so the lambda can capture them.
            JSONObject result;
            boolean success = false;
            try {
                // The data is copied through its string form, so putting appid never changes the
                // caller's object. An appid key already in the data is overwritten.
                JSONObject body = data == null ? new JSONObject() : new JSONObject(data.toString());
                body.put("appid", NetUtils.getAppId());
                HttpURLConnection connection = (HttpURLConnection) NetUtils.resolve(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Ten seconds each for connecting and for reading, so a stalled server ends in a
                // SocketTimeoutException, which is caught and reported as code -1.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                // Only 200 to 299 count as success. A 2xx whose body is not a JSON object, such as
                // an empty body, throws when parsed and fails with code -1 instead.
                if (code >= 200 && code < 300) {
                    result = new JSONObject(read(connection.getInputStream()));
                    success = true;
                } else {
                    result = error(code, connection.getResponseMessage());
                }
                connection.disconnect();
            } catch (IOException | JSONException e) {
                // Every I/O or JSON failure, including a bad URL, becomes code -1 with the
                // exception's text as msg.
                result = error(-1, e.toString());
            }
            // With no listener the request is still made, and only the callback is skipped.
            if (listener != null) {
                JSONObject response = result;
                boolean ok = success;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (ok) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFail(response);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the stream to its end and closes it through try-with-resources. The bytes are decoded
     * only once at the end, so a UTF-8 character split across two 4096-byte chunks still decodes
     * correctly.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Builds {"code":code,"msg":msg}. For example, a 404 gives code 404 and the status line's
     * message.
     */
    private static JSONObject error(int code, String msg) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            error.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return error;
    }
}
