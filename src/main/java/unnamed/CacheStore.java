/*
 * Saves and restores one Java-serialized object per key, as a file prefixed with cache_ in the app
 * cache folder, which the system may clear. Failures are reported to AnalyticsTracker instead of
 * thrown.
 */
package unnamed;

import com.selrevan.cet6word.WordApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serialized objects kept under a key in the app's cache folder.
 */
public class CacheStore {

    private static File file(String key) {
        return new File(WordApplication.context.getCacheDir(), "cache_" + key);
    }

    public static void saveObject(String key, Object object) {
        // Overwrites any earlier file for the key; an object that is not Serializable fails here
        // and is only reported.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            AnalyticsTracker.reportError(WordApplication.context, e);
        }
    }

    public static Object readObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            // A missing file returns null without a report; an unreadable one returns null after a
            // report.
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            AnalyticsTracker.reportError(WordApplication.context, e);
            return null;
        }
    }
}
