/*
 * Keeps the process-wide application object and context in static fields, set in onCreate before
 * any activity starts. Helpers without a Context of their own, such as AppUtil, CacheStore and
 * DataManager, reach it through these fields. onCreate also initialises the image loader once with
 * its default configuration.
 */
package com.selrevan.cet6word;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrevan.cet6word.model.AppInfo;
import com.selrevan.cet6word.model.VersionInfo;

public class WordApplication extends Application {
    public static WordApplication instance;
    public static Context context;
    /**
     * The server's app info, set at launch from the cache and from the server.
     */
    public static AppInfo appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Returns null while appInfo is unset.
     */
    public VersionInfo getVersioninfo() {
        return appInfo == null ? null : appInfo.getVersioninfo();
    }
}
