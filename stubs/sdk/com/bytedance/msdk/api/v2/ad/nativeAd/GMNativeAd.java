/*
 * Stand-in for the ad SDK (not served anywhere this build can reach): a plain replacement with
 * only the members the app calls, so that its code runs. It has no network and shows no real ads.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

/**
 * A placeholder native ad.
 */
public class GMNativeAd {
    private final String title;

    public GMNativeAd(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
