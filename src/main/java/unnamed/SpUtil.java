/*
 * Wraps one private preferences file. The String methods use the application context, while
 * savePosition takes the caller's.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrevan.cet6word.WordApplication;

/**
 * The app's stored settings and flags; a switch is on when its value is "1".
 */
public class SpUtil {
    private static final String NAME = "cet6word";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key gives null, which isEnabled treats as off.
        return prefs(WordApplication.context).getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply writes in the background, but an immediate getString already sees the new value.
        prefs(WordApplication.context).edit().putString(key, value).apply();
    }

    public static boolean isEnabled(String value) {
        return "1".equals(value);
    }

    public static void savePosition(Context context, int position, String key) {
        prefs(context).edit().putInt(key, position).apply();
    }
}
