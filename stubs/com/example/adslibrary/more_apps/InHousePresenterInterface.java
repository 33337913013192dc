/*
 * Stand-in for the maker's in-house ads library, which is not to be had and is not rebuilt: it only
 * lets the app's code run. It serves no ad and never calls back.
 */
package com.example.adslibrary.more_apps;

import android.view.View;

public interface InHousePresenterInterface {
    void loadMoreAppAds();

    void loadInterstitialAds();

    void showInterstitial();

    /** The native slot's view. */
    View getView();

    /** Whether the more-apps call has brought ads. */
    boolean getMoreNewtorkCallStatus();

    interface InHouseViewListener {
        void onInHouseAdsError();
    }
}
