/*
 * Static helpers for today's date, the package name and redirecting server addresses; getAppId
 * needs WordApplication.context, which WordApplication sets in onCreate.
 */
package unnamed;

import android.text.TextUtils;

import com.selrevan.cet6word.WordApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtil {

    public static String getToday() {
        // Formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String getAppId() {
        return WordApplication.context.getPackageName();
    }

    /**
     * With the system property cet6.server set (e.g. http://127.0.0.1:8080/), its value replaces
     * the scheme and host of the given address; otherwise the address stays as it is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("cet6.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // The pattern strips a leading scheme, ://, the host and one slash, so only the path and
        // query are appended after the server; the server gains a trailing slash if it lacks one.
        return (server.endsWith("/") ? server : server + "/") + url.replaceFirst("^\\w+://[^/]+/?", "");
    }
}
