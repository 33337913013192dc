/*
 * Shows a splash layout for three seconds, then opens MainActivity, finishes itself and asks
 * InterstitialUtil to show an interstitial. During onCreate it also builds the in-house ad
 * presenter and asks it to load more-apps and interstitial ads. The delayed launch is removed in
 * onStop and posted again in onRestart with the full delay, so the wait starts over after the user
 * comes back.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.utils.InterstitialUtil;
import com.example.adslibrary.more_apps.InHousePresenterImpl;
import com.example.adslibrary.more_apps.InHousePresenterInterface;

public class SplashPage extends AppCompatActivity implements InHousePresenterInterface.InHouseViewListener {
    /**
     * Delay in milliseconds before openMain runs.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;

    InterstitialUtil interstitialUtil;
    private final Handler handler = new Handler();
    /**
     * Kept in a field so the same Runnable can be removed in onStop and posted again in onRestart.
     */
    private Runnable openMain;

    /**
     * Public and static so other classes can reach the presenter built here, with this activity as
     * both context and listener; each onCreate replaces it.
     */
    public static InHousePresenterInterface inHousePresenterInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);


        interstitialUtil = InterstitialUtil.getInstance(SplashPage.this);
        inHousePresenterInterface = InHousePresenterImpl.newBuilder(this, this)
                .build();

        // The Handler is created on the main thread with the activity, so run() executes on the
        // UI thread after 3000 ms.
        handler.postDelayed(openMain = new Runnable() {
            public void run() {
                Intent mainIntent = new Intent(SplashPage.this, MainActivity.class);
                SplashPage.this.startActivity(mainIntent);
                SplashPage.this.finish();
                interstitialUtil.showInterstitial(SplashPage.this);
            }
        }, SPLASH_DISPLAY_LENGTH);

        loadAdData();
    }

    /** Leaving the splash screen cancels the timer; coming back starts it again. */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(openMain);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(openMain, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Starts both ad loads right after the timer is posted; the launch does not wait for them.
     */
    private void loadAdData() {
        inHousePresenterInterface.loadMoreAppAds();
        inHousePresenterInterface.loadInterstitialAds();
    }
    /**
     * Left empty, so an ad load failure changes nothing and the timer still opens MainActivity.
     */
    @Override
    public void onInHouseAdsError() {

    }
}
