/*
 * Stand-in for the maker's in-house ads library, which is not to be had and is not rebuilt: it only
 * lets the app's code run. It serves no ad and never calls back.
 */
package com.example.adslibrary.more_apps;

import android.content.Context;
import android.view.View;

public class InHousePresenterImpl implements InHousePresenterInterface {
    private final Context context;

    private InHousePresenterImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Builder newBuilder(Context context, InHouseViewListener listener) {
        return new Builder(context);
    }

    @Override
    public void loadMoreAppAds() {
    }

    @Override
    public void loadInterstitialAds() {
    }

    @Override
    public void showInterstitial() {
    }

    /** An empty view, new each time, so that each screen may hold one. */
    @Override
    public View getView() {
        return new View(context);
    }

    @Override
    public boolean getMoreNewtorkCallStatus() {
        return false;
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InHousePresenterInterface build() {
            return new InHousePresenterImpl(context);
        }
    }
}
