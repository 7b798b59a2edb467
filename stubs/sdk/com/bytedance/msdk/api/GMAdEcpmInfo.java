/*
 * Stand-in for the ad SDK (not served anywhere this build can reach): a plain replacement with
 * only the members the app calls, so that its code runs. It has no network and shows no real ads.
 */
package com.bytedance.msdk.api;

/**
 * What one ad network answered for a load.
 */
public class GMAdEcpmInfo {
    private final int adNetworkPlatformId;
    private final String adNetworkRitId;

    public GMAdEcpmInfo(int adNetworkPlatformId, String adNetworkRitId) {
        this.adNetworkPlatformId = adNetworkPlatformId;
        this.adNetworkRitId = adNetworkRitId;
    }

    public int getAdNetworkPlatformId() {
        return adNetworkPlatformId;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public int getReqBiddingType() {
        return 0;
    }

    /**
     * Fixed at "0" here, while the SDK reports the eCPM the network returned for the load.
     */
    public String getPreEcpm() {
        return "0";
    }

    public String getLevelTag() {
        return "";
    }

    public String getErrorMsg() {
        return "";
    }
}
