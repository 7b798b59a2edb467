/*
 * Stand-in for the ad SDK (not served anywhere this build can reach): a plain replacement with
 * only the members the app calls, so that its code runs. It has no network and shows no real ads.
 */
package com.bytedance.msdk.adapter.pangle;

/**
 * The Pangle network's app id and ad unit for a request.
 */
public class PangleNetworkRequestInfo {
    private final String appId;
    private final String adUnitId;

    public PangleNetworkRequestInfo(String appId, String adUnitId) {
        this.appId = appId;
        this.adUnitId = adUnitId;
    }
}
