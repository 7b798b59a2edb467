/*
 * Puts the bundled database file where the platform's database lookup expects it. It copies
 * through a temporary file and renames only after the whole stream is written, so the final name
 * never holds a partial copy; callers get the target path either way.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the word database shipped in the assets to the app's databases folder, once.
 */
public class DatabaseCopier {
    public static final String DB_NAME = "cet6.db";

    /**
     * Synchronized so two first-time callers can't both copy; an existing file is returned as is,
     * without its content being checked.
     */
    public static synchronized File copyDatabase(Context context) {
        File db = context.getDatabasePath(DB_NAME);
        if (db.exists()) {
            return db;
        }
        db.getParentFile().mkdirs();
        File tmp = new File(db.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // On a failed copy the error is reported and the path is returned without the file
            // having been created.
            AnalyticsTracker.reportError(context, e);
            return db;
        }
        tmp.renameTo(db);
        return db;
    }
}
