/*
 * Stand-in for the Weibo SDK (a sign-in and share service not served anywhere this build can
 * reach): a plain replacement with only the members the app calls. The app shares to Weibo through
 * an Android share intent.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    /**
     * Context ignored; the SDK reads its package name.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
