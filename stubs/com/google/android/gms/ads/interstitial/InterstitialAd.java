/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here and is not rebuilt: it only lets
 * the app's code run. No ad is ever requested or served.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    /** Nothing is loaded and the callback is never called, so no caller reloads in a loop. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
