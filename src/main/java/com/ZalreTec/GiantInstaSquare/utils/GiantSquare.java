/*
 * Application subclass that, at process start, publishes itself through a static field,
 * initializes the Mobile Ads SDK and empties Glide's image caches.
 */
package com.ZalreTec.GiantInstaSquare.utils;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

public class GiantSquare extends Application {
    public static String TAG = GiantSquare.class.getSimpleName();
    public String today;
    public static GiantSquare mInstance;
    public static String SHARED_PREFERENCES_NAME = "giantsquare_app_pref";

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        MobileAds.initialize(this);
        clearCache();
    }

    public void clearCache() {
        // Glide clears its memory cache on the calling main thread but requires disk clearing off
        // the main thread, hence the separate Thread.
        Glide.get(mInstance).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(mInstance).clearDiskCache();
            }
        }).start();
    }
}
