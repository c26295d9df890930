/*
 * Posts analytics events to the collection endpoint, ends the app, and converts between dp and
 * pixels. Each event batch is wrapped with the appid, OpenId and Channel values read from KConfig,
 * so those values come from whatever KConfig holds at send time. sentEvent wraps one event and
 * hands it to sentEvents.
 */
package com.velvabex.kutils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.velvabex.kutils.model.EventModel;
import com.velvabex.netutils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KUtils {

    public static void sentEvents(ArrayList<EventModel> list) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", KConfig.getString("GameAppId", ""));
            jsonObject.put("uuid", KConfig.getString("OpenId", ""));
            jsonObject.put("channel", KConfig.getString("Channel", ""));
            // Gson serializes the list to JSON text, which is parsed back into a JSONArray so it
            // nests as an array and not as a quoted string.
            jsonObject.put("list", new JSONArray(new Gson().toJson(list)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent with no listener, so the outcome is ignored. If the put calls above failed, the
        // partly filled object is still posted.
        HttpUtils.httpPostWithAppid("https://log.launcher-api.example/collect/pushEvents", jsonObject, null);
    }

    public static void sentEvent(String eventId, int num, String detail) {
        ArrayList<EventModel> models = new ArrayList<>();
        EventModel model = new EventModel();
        model.eventId = eventId;
        model.extraNum = num;
        model.detail = detail;
        models.add(model);
        sentEvents(models);
    }

    public static void exitApplication(Activity activity) {
        // finishAffinity closes this task's activities, and System.exit then ends the process.
        activity.finishAffinity();
        System.exit(0);
    }


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse: 28px at density 2.75 gives 10.18 + 0.5, which
        // truncates to 10.
        return (int) (pxValue / scale + 0.5f);
    }
}
