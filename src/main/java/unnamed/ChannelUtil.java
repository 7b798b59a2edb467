/*
 * Reads install-time facts about the app and the device: manifest meta-data such as the channel,
 * the version name, the secure Android ID and the screen width. It also builds the path for a
 * downloaded apk and opens it for install. Lookups that fail return null rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.selrevan.cet6word.WordApplication;

import java.io.File;

public class ChannelUtil {

    public static String getChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * Same lookup, using the application context that WordApplication sets.
     */
    public static String getMetaData(String key) {
        return getMetaData(WordApplication.context, key);
    }

    private static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A missing meta-data block gives null, and Bundle.getString also gives null for an
            // absent key or a non-string value such as a number.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Where the apk at this url is downloaded to: the app's download folder, under the url's
     * file name.
     */
    public static String getApkPath(String url) {
        File dir = WordApplication.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Only the last path segment is used, so an address ending in /files/app.apk?v=2 yields
        // app.apk; the query is not part of that segment.
        return new File(dir, Uri.parse(url).getLastPathSegment()).getAbsolutePath();
    }

    public static void installApk(Context context, String apkPath) {
        // The authority must match a FileProvider declared in the manifest whose paths cover this
        // file; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and the new-task flag allows
        // starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
