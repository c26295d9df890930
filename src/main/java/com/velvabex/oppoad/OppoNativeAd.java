/*
 * Wraps an OPPO native ad that the game draws itself. The container, id and load listener are set
 * first, init loads the ad, and on success the listener gets {"id","title","desc"}. The game then
 * calls reportShow and reportClick so the SDK and BaseAd record them against the container.
 * destroy releases the ad and sends the close event.
 */
package com.velvabex.oppoad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.velvabex.admanager.ad.BaseNativeAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native ad that the game draws itself: its data, with its id, goes to the load listener, and
 * the game reports its shows and clicks back.
 */
public class OppoNativeAd extends BaseNativeAd implements INativeAdListener {
    private NativeAd mNativeAd;
    private FrameLayout adContainer;
    private String id;
    private OppoAdSdk.NativeListener onLoadListener;

    /**
     * Set this before reportShow or reportClick, which pass this container to the SDK.
     */
    public void setAdContainer(FrameLayout container) {
        adContainer = container;
    }

    /**
     * Set this before the load ends, or the id in the loaded data is null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setOnLoadListener(OppoAdSdk.NativeListener listener) {
        onLoadListener = listener;
    }

    @Override
    public void init(Activity activity, String adPosId) {
        mActivity = activity;
        this.adPosId = adPosId;
        mNativeAd = new NativeAd(activity, adPosId, this);
        mNativeAd.loadAd();
    }

    /**
     * Needs init first, since mNativeAd is used directly. The SDK is told before the BaseAd event
     * is sent.
     */
    public void reportShow() {
        mNativeAd.onAdShow(adContainer);
        sendOnShowEvent();
    }

    public void reportClick() {
        mNativeAd.onAdClick(adContainer);
        sendOnClickEvent();
    }

    @Override
    public void destroy() {
        // The close event is sent only while an ad is held, so a second destroy sends no second
        // close.
        if (mNativeAd != null) {
            mNativeAd.destroyAd();
            mNativeAd = null;
            sendOnCloseEvent();
        }
        super.destroy();
    }

    @Override
    public void onAdSuccess() {
        sendOnLoadEvent();
        // For example, with id "n1" the listener gets {"id":"n1","title":…,"desc":…} holding the
        // SDK's texts. A failed put leaves out that key and the rest is still delivered.
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
            data.put("title", mNativeAd.getTitle());
            data.put("desc", mNativeAd.getDesc());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (onLoadListener != null) {
            onLoadListener.onLoad(data);
        }
    }

    @Override
    public void onAdFailed(int code, String msg) {
        onError(code, msg);
    }
}
