/*
 * Stand-in for the ad SDK (not served anywhere this build can reach): a plain replacement with
 * only the members the app calls, so that its code runs. It has no network and shows no real ads.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private int adCount;

    /**
     * Has no build(), unlike the SDK's builder.
     */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }
    }
}
