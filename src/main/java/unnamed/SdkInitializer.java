/*
 * Passes the application context, not the caller's, to the ad SDK's initialize call.
 */
package unnamed;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Starts the ad SDK.
 */
public class SdkInitializer {
    public static void init(Context context) {
        GMMediationAdSdk.initialize(context.getApplicationContext(), "YOUR_GROMORE_APP_ID");
    }
}
