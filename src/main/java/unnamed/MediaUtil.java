/*
 * Downloads a file from a URL on a new thread, writing to a temporary sibling and renaming it to
 * the target when the stream ends. Progress goes through post, which hands each callback to a
 * handler on the main looper, so callbacks never run on the download thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaUtil {

    /**
     * Its only constant is what SpeechUtil.speak takes as its type argument.
     */
    public enum SpeakType {
        Word
    }

    /**
     * Downloads url to ChannelUtil.getApkPath(url) on a background thread. The file appears there
     * only once it is complete; progress is reported on the main thread at each new percent.
     */
    public static void download(final Context context, final String url, final DownloadProgressCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(ChannelUtil.getApkPath(url));
                File tmp = new File(target.getPath() + ".tmp");
                try {
                    target.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // This is -1 when the server gives no length; then no progress callbacks are
                    // made, only the final one.
                    final long total = connection.getContentLengthLong();
                    long current = 0;
                    // Holds the last percent reported; starting at -1 lets the first chunk report
                    // even at 0%.
                    long reported = -1;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            current += n;
                            // For a total of 20000 and 8192-byte reads: 8192 reports 40, 16384
                            // reports 81, and at 20000 current equals total, so nothing is sent
                            // here and the final call below carries the finish.
                            if (total > 0 && current * 100 / total != reported && current < total) {
                                reported = current * 100 / total;
                                post(handler, callback, current, total, true);
                            }
                        }
                    }
                    tmp.renameTo(target);
                    // The finish passes current as both values, so it stays right even when total
                    // was unknown.
                    post(handler, callback, current, current, false);
                } catch (Exception e) {
                    // On any failure the partial temporary file is removed and no callback is
                    // made.
                    tmp.delete();
                    AnalyticsTracker.reportError(context, e);
                }
            }
        }).start();
    }

    private static void post(Handler handler, final DownloadProgressCallback callback, final long current,
                             final long total, final boolean isDownloading) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(current, total, isDownloading);
            }
        });
    }
}
