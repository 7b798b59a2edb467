/*
 * Stand-in for the Weibo SDK (a sign-in and share service not served anywhere this build can
 * reach): a plain replacement with only the members the app calls. The app shares to Weibo through
 * an Android share intent.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        // Ignores the context and only keeps the info.
        authInfo = info;
    }
}
