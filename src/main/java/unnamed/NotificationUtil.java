/*
 * Posts or updates a progress notification for a download. The notification id is the url's hash,
 * so repeated calls for one url replace the same notification.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationUtil {
    private static final String CHANNEL = "download";

    /**
     * One notification per url, showing its download progress.
     */
    public static void showProgress(Context context, int percent, String url, String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating one that already exists is harmless, so
        // this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载",
                    NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(percent < 100 ? "正在下载 " + percent + "%" : "下载完成")
                .setProgress(100, percent, false)
                .setOngoing(percent < 100);
        manager.notify(url.hashCode(), builder.build());
    }
}
