/*
 * Wraps the OPPO banner: init puts a hidden FrameLayout over the activity's content, with the
 * SDK's banner view filling it, and starts the load. show and hide only move, size and toggle that
 * container, and the SDK callbacks go on to the BaseAd events. destroy takes the container off the
 * screen and releases the SDK banner.
 */
package com.velvabex.oppoad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.velvabex.admanager.ad.BaseBannerAd;

/**
 * The banner's view sits in a container on its activity, hidden until show places it.
 */
public class OppoBannerAd extends BaseBannerAd implements IBannerAdListener {
    private BannerAd mBannerAd;
    private FrameLayout container;

    @Override
    public void init(Activity activity, String adPosId) {
        mActivity = activity;
        this.adPosId = adPosId;
        // The container starts GONE, so the banner loads without being seen until show is called.
        container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        activity.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mBannerAd = new BannerAd(activity, adPosId, this);
        // The ad view fills the container, so the size later given to the container becomes the
        // banner's size.
        container.addView(mBannerAd.getAdView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mBannerAd.loadAd();
    }

    @Override
    public void destroy() {
        // The container is detached first, so nothing on screen still holds the banner view once
        // destroyAd has run. The base cleanup runs last.
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
            mBannerAd = null;
        }
        super.destroy();
    }

    @Override
    public void show(int offsetX, int offsetY, int width, int height) {
        // The work is posted to the container's UI thread, so show can be called from any thread.
        // Posts run in order, so a later hide wins over an earlier show.
        container.post(() -> {
            // The offsets become the left and top margins of the container inside the content
            // frame. For example, show(0, 1600, 1080, 170) gives a 1080×170 banner whose top-left
            // corner is at (0, 1600).
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin = offsetX;
            layoutParams.topMargin = offsetY;
            container.setLayoutParams(layoutParams);
            container.setVisibility(View.VISIBLE);
            // Brings the container to the front so it draws above the views that were added before
            // it.
            container.bringToFront();
        });
    }

    @Override
    public void hide() {
        container.post(() -> container.setVisibility(View.GONE));
    }

    @Override
    public void onAdSuccess() {
        sendOnLoadEvent();
    }

    @Override
    public void onAdFailed(int code, String msg) {
        // A load failure is handed to BaseAd.onError with the SDK's code and message.
        onError(code, msg);
    }

    @Override
    public void onAdShow() {
        sendOnShowEvent();
    }

    @Override
    public void onAdClick() {
        sendOnClickEvent();
    }

    @Override
    public void onAdClose() {
        sendOnCloseEvent();
    }
}
