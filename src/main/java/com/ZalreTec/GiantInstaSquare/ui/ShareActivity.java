/*
 * Shows the finished image whose path arrives in the "path" intent extra, lets the user share it,
 * and offers a three-choice rating prompt. The prompt's action button either opens the store
 * listing or composes a feedback email. Both launches use FEEDBACK_REQUEST_CODE, and any result
 * for that code stores the "helpAndFeedback" preference, which setAppLayout reads on every resume
 * to decide whether the bottom bar, the feedback panel and the native ad container are shown. The
 * native ad view and ad loading come from the static SplashPage.inHousePresenterInterface, which
 * may be null.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.utility.AppUtilityMethods;
import com.ZalreTec.GiantInstaSquare.utility.DataListClass;
import com.ZalreTec.GiantInstaSquare.utils.AnimUtils;
import com.ZalreTec.GiantInstaSquare.utils.InterstitialUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShareActivity extends AppCompatActivity {

    @BindView(R.id.fabBack)
    ImageView fabBack;

    @BindView(R.id.fabDone)
    ImageView fabDone;

    @BindView(R.id.share)
    RelativeLayout share;

    @BindView(R.id.badImage)
    ImageView badImage;

    @BindView(R.id.rateimage)
    ImageView rateImage;

    @BindView(R.id.goodImage)
    ImageView goodImage;

    @BindView(R.id.excellentImage)
    ImageView excellentImage;

    @BindView(R.id.information1)
    TextView information1;
    @BindView(R.id.information2)
    TextView information2;
    @BindView(R.id.tvAskTitle)
    TextView tvAskTitle;


    @BindView(R.id.excellentText)
    TextView excellentText;
    @BindView(R.id.goodText)
    TextView goodText;
    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.rateText)
    TextView rateText;

    @BindView(R.id.rateClick)
    LinearLayout rateclick;

    @BindView(R.id.lay_bottom)
    LinearLayoutCompat lay_bottom;
    /**
     * Not annotated, so findViewById fills it in onCreate; setAppLayout relies on it being set.
     */
    LinearLayoutCompat lay_helpAndFeedback;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    LinearLayout feedbackLayout;

    @BindView(R.id.ivShareApp)
    ImageView ivShareApp;
    @BindView(R.id.ivMoreApp)
    ImageView ivMoreApp;
    @BindView(R.id.more_apps)
    RelativeLayout more_apps;
    @BindView(R.id.lay_native)
    RelativeLayout lay_native;

    AdView adView;

    boolean isOpen = false;

    /**
     * Index of the chosen rating: 0 bad, 1 good, 2 excellent. It indexes the DataListClass arrays
     * and picks the rate button's action. It starts at 0, but the rate button stays hidden until a
     * face is tapped.
     */
    int ratePosition = 0;
    @BindView(R.id.imageView)
    ImageView imageView;
    private String url;

    AnimUtils animUtils;
    private AppUtilityMethods appUtilityMethods;


    /**
     * Request code shared by the email chooser and the store launch, so onActivityResult cannot
     * tell which of the two returned.
     */
    public static final int FEEDBACK_REQUEST_CODE = 9999;
    SharedPreferences.Editor edit;
    SharedPreferences prefs;

    InterstitialUtil interstitialUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ButterKnife.bind(this);

        animUtils = AnimUtils.getInstance();
        interstitialUtil = InterstitialUtil.getInstance(this);

        rateImage.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        ivShareApp.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        ivMoreApp.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);


        // Used both as Glide's load source and as the argument to shareImage; it is null when the
        // extra is absent.
        url = getIntent().getStringExtra("path");
        appUtilityMethods = AppUtilityMethods.getInstance();

        adView = findViewById(R.id.adView);
        lay_helpAndFeedback = findViewById(R.id.lay_helpAndFeedback);
        // admob banner
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Shows the banner only if the device is online at this moment.
        showAdView(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();
        fabDone.setImageResource(R.mipmap.home);
        // DiskCacheStrategy.NONE keeps this image out of Glide's disk cache, so each load reads
        // from the path; the placeholder shows while loading and the error drawable on failure.
        Glide
                .with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_loaderror)
                .into(imageView);

        //CheckAds
        if (SplashPage.inHousePresenterInterface != null) {
            // Empties the container before adding the shared view, so this code leaves it holding
            // only that one child.
            if (lay_native.getChildCount() > 0) {
                lay_native.removeAllViews();
            }
            lay_native.addView(SplashPage.inHousePresenterInterface.getView());
        }
        // The rating texts and rate button stay hidden until one of the three faces is tapped.
        setVisibilityButtons(false);

        // The endless pulse animations start 90 ms later on the UI thread, posted through
        // badImage.
        badImage.postDelayed(new Runnable() {
            @Override
            public void run() {

                animUtils.endlessPulseAnimation(badImage, null);
                animUtils.endlessPulseAnimation(goodImage, null);
                animUtils.endlessPulseAnimation(excellentImage, null);


            }
        }, 90);


    }

    /**
     * Both conditions are needed: passing true while offline still hides the banner.
     */
    public void showAdView(boolean isShow) {
        if (appUtilityMethods.isNetworkOnline(this) && isShow) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void setVisibilityButtons(boolean visibility) {
        if (visibility) {
            information1.setVisibility(View.VISIBLE);
            information2.setVisibility(View.VISIBLE);
            rateclick.setVisibility(View.VISIBLE);
        } else {
            information1.setVisibility(View.GONE);
            information2.setVisibility(View.GONE);
            rateclick.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.fabDone, R.id.fabBack})
    void onClickAction(View view) {
        switch (view.getId()) {


            case R.id.fabBack:
                onBackPressed();
                break;
            case R.id.fabDone:
                goToHome();
                break;
        }

    }

    /**
     * The three rating cases run the same steps with different indexes. ratePosition must be set
     * first because setImageAndText reads it. Tapping good, for example, sets 1, colours goodText
     * with box2, and fills the texts, icon, button label and background from index 1 of each
     * DataListClass array.
     */
    @OnClick({R.id.bad, R.id.excellent, R.id.good, R.id.share, R.id.rateClick, R.id.more_apps})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bad:
                ratePosition = 0;
                setImageAndText();
                setVisibilityButtons(true);

                information1.setText(DataListClass.rateText[ratePosition]);
                information2.setText(DataListClass.detailRateText[ratePosition]);
                rateImage.setImageResource(DataListClass.rateIcons[ratePosition]);
                rateText.setText(DataListClass.rateTextButton[ratePosition]);
                rateclick.setBackgroundResource(DataListClass.rateButtons[ratePosition]);
                break;
            case R.id.good:
                ratePosition = 1;
                setImageAndText();
                setVisibilityButtons(true);

                information1.setText(DataListClass.rateText[ratePosition]);
                information2.setText(DataListClass.detailRateText[ratePosition]);
                rateImage.setImageResource(DataListClass.rateIcons[ratePosition]);
                rateText.setText(DataListClass.rateTextButton[ratePosition]);
                rateclick.setBackgroundResource(DataListClass.rateButtons[ratePosition]);
                break;
            case R.id.excellent:
                ratePosition = 2;
                setImageAndText();
                setVisibilityButtons(true);

                information1.setText(DataListClass.rateText[ratePosition]);
                information2.setText(DataListClass.detailRateText[ratePosition]);
                rateImage.setImageResource(DataListClass.rateIcons[ratePosition]);
                rateText.setText(DataListClass.rateTextButton[ratePosition]);
                rateclick.setBackgroundResource(DataListClass.rateButtons[ratePosition]);
                break;

            case R.id.share:
                appUtilityMethods.shareImage(this, url);
                interstitialUtil.showInterstitial(this);
                break;
            case R.id.rateClick:
                // Arguments to shareUsingEmail are subject, body, address and chooser title, so
                // the subject is the app name plus a space and the last string names the chooser.
                switch (ratePosition) {
                    case 2:
                        showAppInPlayStore(this);

                        break;
                    case 1:
                        shareUsingEmail(this, getString(R.string.app_name) + " ", "Please give your feedback here..", getString(R.string.emailSupport), "Suggestion");

                        break;
                    case 0:
                        shareUsingEmail(this, getString(R.string.app_name) + " ", "Please give your suggestions, how can we improve the app..", getString(R.string.emailSupport), "Help");

                        break;
                }
                break;
            case R.id.more_apps:
                moreApps();


        }
    }




    /**
     * ACTION_SENDTO with a mailto URI limits the targets to mail apps and pre-fills the address,
     * subject and body. If the launch throws ActivityNotFoundException, nothing starts, so no
     * result arrives and the preference stays unset.
     */
    public void shareUsingEmail(Context context, String subject, String emailBody, String emailAddress, String chooserTitle){
        try {

            Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));

            emailSelectorIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailSelectorIntent .putExtra(Intent.EXTRA_TEXT, emailBody);

            startActivityForResult(Intent.createChooser(emailSelectorIntent, chooserTitle) , FEEDBACK_REQUEST_CODE);

        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }
    /**
     * Builds the store details URL from this app's package name and opens it with ACTION_VIEW; any
     * launch exception is printed and swallowed.
     */
    public void showAppInPlayStore(Context context){
        String packageName = context.getPackageName();
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="+packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
        try {
            startActivityForResult(goToMarket,FEEDBACK_REQUEST_CODE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * resultCode is not checked, so returning from the store or the email app in any way, even
     * after cancelling, counts as feedback given.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FEEDBACK_REQUEST_CODE){

            putPreferenceAndHideLayouts();
        }

    }

    /**
     * apply writes to disk in the background, but prefs already reflects the new value, so
     * setAppLayout sees it at once.
     */
    private void putPreferenceAndHideLayouts(){
        edit.putBoolean("helpAndFeedback", true);
        edit.apply();
        setAppLayout();

    }


    /**
     * The moreApp string resource is used as the developer id in the store URL.
     */
    private void moreApps(){
        String packageName =getResources().getString(R.string.moreApp);
        String URL =
                "https://play.google.com/store/apps/developer?id=" + packageName;

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(URL));

        startActivity(intent);
    }


    /**
     * If MainActivity is already in the task, CLEAR_TOP finishes the activities above it,
     * including this one.
     */
    public void goToHome() {
        Intent gotohome = new Intent(this, MainActivity.class);
        gotohome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(gotohome);
    }


    /**
     * Resets all three faces to their plain icon and white label, then highlights only the one at
     * ratePosition, so an earlier choice never stays highlighted.
     */
    private void setImageAndText() {

        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);


        badText.setTextColor(ContextCompat.getColor(this, R.color.white));
        goodText.setTextColor(ContextCompat.getColor(this, R.color.white));
        excellentText.setTextColor(ContextCompat.getColor(this, R.color.white));


        switch (ratePosition) {
            case 0:
                badImage.setImageResource(R.drawable.badsmile1);
                badText.setTextColor(ContextCompat.getColor(this, R.color.box1));
                break;
            case 1:
                goodImage.setImageResource(R.drawable.good1);
                goodText.setTextColor(ContextCompat.getColor(this, R.color.box2));
                break;
            case 2:
                excellentImage.setImageResource(R.drawable.excellent1);
                excellentText.setTextColor(ContextCompat.getColor(this, R.color.box3));
                break;
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the shared native ad view so it no longer has this activity's container as its
        // parent.
        lay_native.removeAllViews();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the in-house ads only when the presenter exists and its network call status is
        // false. The layout is then reapplied, which also picks up a preference stored while the
        // user was away.
        if (SplashPage.inHousePresenterInterface != null && !SplashPage.inHousePresenterInterface.getMoreNewtorkCallStatus())
        {
            SplashPage.inHousePresenterInterface.loadMoreAppAds();
            SplashPage.inHousePresenterInterface.loadInterstitialAds();
        }
        setAppLayout();
    }
    /**
     * Before feedback is recorded, the bottom bar and feedback panel are shown and the native
     * container is hidden. Afterwards all three are hidden unless the device is online, the
     * presenter exists and its network call status is true; in that case the bottom bar and native
     * container are shown. For example, online with a null presenter hides everything.
     */
    private void setAppLayout(){
        if (prefs.getBoolean("helpAndFeedback", false)) {
            if (appUtilityMethods.isNetworkOnline(ShareActivity.this)) {
                if (SplashPage.inHousePresenterInterface == null) {
                    lay_bottom.setVisibility(View.GONE);
                    lay_native.setVisibility(View.GONE);
                    lay_helpAndFeedback.setVisibility(View.GONE);
                } else {
                    if (SplashPage.inHousePresenterInterface.getMoreNewtorkCallStatus()) {
                        lay_bottom.setVisibility(View.VISIBLE);
                        lay_native.setVisibility(View.VISIBLE);
                        lay_helpAndFeedback.setVisibility(View.GONE);
                    } else {
                        lay_bottom.setVisibility(View.GONE);
                        lay_native.setVisibility(View.GONE);
                        lay_helpAndFeedback.setVisibility(View.GONE);
                    }
                }
            } else {
                lay_bottom.setVisibility(View.GONE);
                lay_native.setVisibility(View.GONE);
                lay_helpAndFeedback.setVisibility(View.GONE);
            }
        } else {
            lay_bottom.setVisibility(View.VISIBLE);
            lay_native.setVisibility(View.GONE);
            lay_helpAndFeedback.setVisibility(View.VISIBLE);
        }
    }

}
