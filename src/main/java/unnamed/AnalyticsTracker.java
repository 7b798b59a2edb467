/*
 * Writes each call to the log under one tag: events and timings at info level, and errors at error
 * level with their stack trace.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Usage events, timings and errors, written to the log.
 */
public class AnalyticsTracker {
    private static final String TAG = "analytics";

    public static void logEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    /**
     * duration is printed with an ms suffix, so callers should pass milliseconds.
     */
    public static void trackTime(Context context, String event, int duration) {
        Log.i(TAG, "time " + event + " " + duration + "ms");
    }

    public static void reportError(Context context, Throwable e) {
        Log.e(TAG, "error", e);
    }
}
