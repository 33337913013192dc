/*
 * Keeps one interstitial ad ready for the whole app. The single instance starts a load when
 * created and stores the ad it gets. It requests a new ad whenever a shown ad is dismissed or
 * fails to show, and loads again at once when a load fails. showInterstitial displays the stored
 * ad, or, when none has loaded and the device is online, hands off to the in-house presenter held
 * by SplashPage. The Context passed to the first getInstance call is the one every later load
 * uses.
 */
package com.ZalreTec.GiantInstaSquare.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.ui.SplashPage;
import com.ZalreTec.GiantInstaSquare.utility.AppUtilityMethods;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialUtil {
    /**
     * Set only from onAdLoaded; it stays null until the first load succeeds.
     */
    InterstitialAd interstitial;
    private volatile static InterstitialUtil interstitialUtil;

    private InterstitialUtil(Context context) {
        loadInterstitial(context);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances, each starting its
     * own load chain. Context arguments on later calls are ignored.
     */
    public static synchronized InterstitialUtil getInstance(Context context) {
        if (interstitialUtil==null){
            interstitialUtil = new InterstitialUtil(context);
        }
        return interstitialUtil;
    }

    private void loadInterstitial(final Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context,context.getResources().getString(R.string.add_idntra), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The full-screen callback is attached to each newly loaded ad, so every
                        // ad that closes or fails to show starts the next load.
                        interstitial = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                loadInterstitial(context);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                loadInterstitial(context);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Starts another load right away with the same context.
                        loadInterstitial(context);
                    }

                });
    }

    public void showInterstitial(Context context){
        // The cast requires context to be an Activity whenever an ad has loaded; any other Context
        // throws ClassCastException.
        if (interstitial!=null) interstitial.show((Activity) context);
        else {
            // The fallback needs both network access and a presenter set by SplashPage; if either
            // is missing, nothing is shown.
            if(AppUtilityMethods.getInstance().isNetworkOnline(context)){
                if(SplashPage.inHousePresenterInterface!=null) SplashPage.inHousePresenterInterface.showInterstitial();
            }
        }
    }

}
