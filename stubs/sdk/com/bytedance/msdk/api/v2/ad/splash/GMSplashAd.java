/*
 * Stand-in for the ad SDK (not served anywhere this build can reach): a plain replacement with
 * only the members the app calls, so that its code runs. It has no network and shows no real ads.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads at once: it fails before the SDK is initialised, else succeeds. showAd() puts a plain
 * placeholder into the container, and the ad ends (onAdDismiss) after DISPLAY_MILLIS.
 */
public class GMSplashAd {
    public static final long DISPLAY_MILLIS = 3000;
    /** Only a test sets it: showAd() then fails with it each time, as an ad that can't be shown. */
    public static AdError showError;
    private final Activity activity;
    private final String adUnitId;
    private GMSplashAdListener listener;
    private PangleNetworkRequestInfo networkInfo;
    private final List<String> loadInfos = new ArrayList<>();

    public GMSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot is ignored and the callback runs synchronously inside this call, so onAdLoadTimeout
     * never fires here, whereas the SDK loads over the network, reports later and can end a slow
     * load with onAdLoadTimeout.
     */
    public void loadAd(GMAdSlotSplash slot, PangleNetworkRequestInfo networkInfo, GMSplashAdLoadCallback callback) {
        this.networkInfo = networkInfo;
        if (!GMMediationAdSdk.configLoadSuccess()) {
            loadInfos.add(adUnitId + ": sdk not initialized");
            callback.onSplashAdLoadFail(new AdError(-1, "sdk not initialized"));
            return;
        }
        loadInfos.add(adUnitId + ": loaded");
        callback.onSplashAdLoadSuccess();
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return Collections.singletonList(new GMAdEcpmInfo(getAdNetworkPlatformId(), adUnitId));
    }

    /**
     * 6 (Pangle) when the request named a Pangle network, else 0.
     */
    public int getAdNetworkPlatformId() {
        return networkInfo != null ? 6 : 0;
    }

    public List<String> getAdLoadInfoList() {
        return loadInfos;
    }

    public void showAd(ViewGroup container) {
        if (showError != null) {
            listener.onAdShowFail(showError);
            return;
        }
        TextView placeholder = new TextView(activity);
        placeholder.setText("广告");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.DKGRAY);
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        // The ad always ends after the fixed delay, and this stub never calls onAdSkip or
        // onAdClicked, which the SDK reports when the user skips or taps the ad.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss();
            }
        }, DISPLAY_MILLIS);
    }
}
