/*
 * Shared base for single ad instances: it holds the type, activity, position id and price, and
 * turns lifecycle moments into log lines and analytics events. Each protected send method logs and
 * then calls sentAdEvent. That method maps adType to an event name and packs the position id,
 * event, error code, message and device model into a JSON string for KUtils.sentEvent. Subclasses
 * must set adType before any event fires, or every event is reported as UnknownAdEvent. The earn
 * event also posts the user id and ecpm to a remote endpoint.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;
import android.os.Build;

import com.velvabex.admanager.model.AdType;
import com.velvabex.kutils.KConfig;
import com.velvabex.kutils.KUtils;
import com.velvabex.logutils.KLog;
import com.velvabex.netutils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAd {
    /**
     * Stays Invalid unless a subclass sets it; it chooses the event name and the log tag.
     */
    protected AdType adType = AdType.Invalid;//广告类型
    protected Activity mActivity;//广告所用的Activity
    protected String adPosId = "";//广告位ID
    /**
     * Sent as the value of OnEarn events and in the earnings report; every other event sends 0.
     */
    protected int ecpm = 0;//ecpm价格

    public String getAdPosId() {
        return adPosId;
    }

    abstract public void init(Activity activity, String adid);//广告初始化

    /**
     * Clears the activity reference and the position id but keeps adType and ecpm, so later events
     * still carry the old type and price.
     */
    public void destroy() {
        mActivity = null;
        adPosId = "";
    }

    /**
     * 广告加载/展示错误回调
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    protected void onError(int code, String msg) {
        // Only error events carry a real code and message; every other send method passes 0 and an
        // empty string.
        KLog.d(adType.name(), "%s onError: code:%d msg:%s", adType.name(), code, msg);
        sentAdEvent("OnError", code, msg);
    }

    /**
     * 广告加载成功回调
     */
    protected void sendOnLoadEvent() {
        KLog.d(adType.name(), "%s on load.", adType.name());
        sentAdEvent("OnLoad", 0, "");
    }

    /**
     * 广告展示回调
     */
    protected void sendOnShowEvent() {
        KLog.d(adType.name(), "%s on show.", adType.name());
        sentAdEvent("OnShow", 0, "");
    }

    /**
     * 广告被点击回调
     */
    protected void sendOnClickEvent() {
        KLog.d(adType.name(), "%s on click.", adType.name());
        sentAdEvent("OnClick", 0, "");
    }

    /**
     * 广告播放完毕
     */
    protected void sendOnCompleteEvent() {
        KLog.d(adType.name(), "%s on complete.", adType.name());
        sentAdEvent("OnComplete", 0, "");
    }

    /**
     * 广告关闭回调
     */
    protected void sendOnCloseEvent() {
        KLog.d(adType.name(), "%s on close.", adType.name());
        sentAdEvent("OnClose", 0, "");
    }

    /**
     * 广告收益回调
     */
    protected void sendOnEarnEvent() {
        // The OnEarn event is sent before and separately from the HTTP report below, so it is
        // recorded even when the request fails.
        KLog.d(adType.name(), "on earn %d分", ecpm);
        sentAdEvent("OnEarn", 0, "");
        JSONObject data = new JSONObject();
        try {
            // UserId falls back to "-1" when the config has none.
            data.put("userId", KConfig.getString("UserId", "-1"));
            data.put("ecpm", ecpm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both result callbacks only log, so the outcome of the report never reaches any caller.
        HttpUtils.httpPostWithAppid("https://game.studio.example/default/user/videoAd", data, new HttpUtils.HttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                KLog.d(adType.name(), "report ecpm " + jsonObject.toString());
            }

            @Override
            public void onFail(JSONObject error) {
                KLog.d(adType.name(), "report ecpm error " + error.toString());
            }
        });
    }

    /**
     * 发送事件到统计
     *
     * @param event 事件名称 OnError、OnLoad、OnShow、OnClick、OnClose、OnEarn、OnComplete
     * @param code  错误码 只OnError有效
     * @param msg   描述  只OnError有效
     */
    private void sentAdEvent(String event, int code, String msg) {
        //事件名称
        String eventName;
        // Invalid, or any type not listed, falls to UnknownAdEvent; for example, a
        // FullScreenVideoAd instance firing OnShow sends FullScreenVideoAdEvent.
        switch (adType) {
            case BannerAd:
                eventName = "BannerAdEvent";
                break;
            case RewardVideoAd:
                eventName = "RewardVideoAdEvent";
                break;
            case FullScreenVideoAd:
                eventName = "FullScreenVideoAdEvent";
                break;
            case SplashAd:
                eventName = "SplashAdEvent";
                break;
            case InterstitialAd:
                eventName = "InterstitialAdEvent";
                break;
            case NativeAd:
                eventName = "NativeAdEvent";
                break;
            default:
                eventName = "UnknownAdEvent";
                break;
        }
        //事件内容
        JSONObject param = new JSONObject();
        try {
            param.put("adPosId", adPosId);//广告位ID
            param.put("event", event);//事件名称
            param.put("code", code);//错误码
            param.put("msg", msg);//错误描述
            // If any put throws, the exception is printed and the event is still sent with the
            // fields added before it.
            param.put("device", Build.MODEL);//设备名称
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only OnEarn passes ecpm as the numeric value: with ecpm 120 a reward video's earn sends
        // RewardVideoAdEvent with 120, while its OnClose sends 0.
        if (event.equals("OnEarn"))
            KUtils.sentEvent(eventName, ecpm, param.toString());
        else
            KUtils.sentEvent(eventName, 0, param.toString());
    }

    /**
     * 将广告状态或事件输出到控制台，便于调试
     *
     * @param format 输出格式
     * @param args   可变参数
     */
    public void log(String format, Object... args) {
        // Uses the ad instance itself as the log tag instead of a string.
        KLog.d(this, format, args);
    }
}
