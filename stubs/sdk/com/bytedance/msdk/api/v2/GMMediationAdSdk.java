/*
 * Stand-in for the ad SDK (not served anywhere this build can reach): a plain replacement with
 * only the members the app calls, so that its code runs. It has no network and shows no real ads.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's config counts as loaded once initialize() has run; callbacks registered before that
 * are called then.
 */
public class GMMediationAdSdk {
    private static boolean configLoaded;
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();

    /**
     * Marks the config loaded and runs the waiting callbacks at once, with no network, whereas the
     * SDK fetches its config asynchronously.
     */
    public static void initialize(Context context, String appId) {
        configLoaded = true;
        List<GMSettingConfigCallback> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        for (GMSettingConfigCallback callback : waiting) {
            callback.configLoad();
        }
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        callbacks.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        callbacks.remove(callback);
    }
}
