/*
 * Progress callback whose single method MediaUtil.download calls through a main-thread handler.
 */
package unnamed;

/**
 * Told on the main thread how far a download has come; isDownloading is false once it is done.
 */
public abstract class DownloadProgressCallback {
    protected abstract void onProgress(long current, long total, boolean isDownloading);
}
