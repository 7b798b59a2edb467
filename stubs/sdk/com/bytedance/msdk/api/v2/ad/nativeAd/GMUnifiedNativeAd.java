/*
 * Stand-in for the ad SDK (not served anywhere this build can reach): a plain replacement with
 * only the members the app calls, so that its code runs. It has no network and shows no real ads.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers at once: as many placeholder ads as the slot's ad count, or a failure before the SDK is
 * initialised.
 */
public class GMUnifiedNativeAd {
    private final String adUnitId;
    private final List<String> loadInfos = new ArrayList<>();

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Answers at once on the caller's thread with one placeholder per slot ad count, whereas the
     * SDK requests ads over the network and calls back later.
     */
    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        if (!GMMediationAdSdk.configLoadSuccess()) {
            loadInfos.add(adUnitId + ": sdk not initialized");
            callback.onAdLoadedFail(new AdError(-1, "sdk not initialized"));
            return;
        }
        List<GMNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.getAdCount(); i++) {
            ads.add(new GMNativeAd(adUnitId + " #" + (i + 1)));
        }
        loadInfos.add(adUnitId + ": loaded " + ads.size());
        callback.onAdLoaded(ads);
    }

    public List<String> getAdLoadInfoList() {
        return loadInfos;
    }

    /** Releases what the ad holds: here only its load log. */
    public void destroy() {
        loadInfos.clear();
    }
}
