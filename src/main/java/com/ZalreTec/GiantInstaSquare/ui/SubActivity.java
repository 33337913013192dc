/*
 * Hosts one fragment, chosen by the intent's action string, which holds a fragment class name such
 * as CropClass, InstaFrag or NoCrop. That string goes to replaceFragment along with the intent
 * extras, and it also decides which toolbar menu items show and what title appears. A banner ad
 * loads in onCreate and stays visible only when checkInternet reports a connection. Back presses
 * and text-editor results go to a visible CropClass or NoCrop fragment, found by its class-name
 * tag.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.baseclass.BaseActivity;
import com.ZalreTec.GiantInstaSquare.fragment.TextEditorDialogFragment;
import com.ZalreTec.GiantInstaSquare.utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SubActivity extends BaseActivity implements TextEditorDialogFragment.OnTextLayerCallback {

    public static final int PHOTO_EDIT = 101;
    public static final int ADD_TEXT = 102;

    private ImageUtility imageUtility;
    /**
     * Intent action read in onCreate and compared with fragment class names in
     * onPrepareOptionsMenu.
     */
    private String tag;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the bound toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
        adView.loadAd(adRequest);
        // The ad request is already sent; this only decides whether the banner shows.
        showAdView();
        setActionBarStyle();
        imageUtility = ImageUtility.getInstance();
        // A null action matches none of the branches in onPrepareOptionsMenu, because equals(null)
        // returns false.
        tag = getIntent().getAction();
        Bundle bundle = getIntent().getExtras();
        replaceFragment(tag, null, bundle);
    }

    public void showAdView() {
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Lets a caller set the banner's visibility directly without a connectivity check.
     */
    public void showAdView(boolean check) {
        if (check) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // CropClass shows only Done, InstaFrag hides every listed item, and NoCrop shows Share and
        // Text; any other tag leaves visibility and title as the superclass set them. Returning
        // true keeps the menu displayed.
        if (CropClass.class.getName().equals(tag)) {
            showMenuDone(true);
            showMenuReset(false);
            showMenuText(false);
            showMenuGroup(false);
            showMenuPlus(false);
            showMenuMinus(false);
            showMenuCount(false);
            showMenuShare(false);
            showMenuBackground(false);
            getSupportActionBar().setTitle(R.string.crop);
        } else if (InstaFrag.class.getName().equals(tag)) {
            showMenuDone(false);
            showMenuReset(false);
            showMenuText(false);
            showMenuGroup(false);
            showMenuPlus(false);
            showMenuMinus(false);
            showMenuCount(false);
            showMenuShare(false);
            showMenuBackground(false);
            getSupportActionBar().setTitle(R.string.grid);
        } else if (NoCrop.class.getName().equals(tag)) {
            showMenuDone(false);
            showMenuShare(true);
            showMenuReset(false);
            showMenuText(true);
            showMenuGroup(false);
            showMenuPlus(false);
            showMenuMinus(false);
            showMenuCount(false);
            showMenuBackground(false);
            getSupportActionBar().setTitle(R.string.nocrop);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Each tag must hold a fragment of the matching class, or the cast throws
        // ClassCastException.
        CropClass cc = (CropClass) getSupportFragmentManager().findFragmentByTag(CropClass.class.getName());
        NoCrop nc = (NoCrop) getSupportFragmentManager().findFragmentByTag(NoCrop.class.getName());
        // CropClass is checked first, so if both fragments are visible only CropClass gets the
        // back press; the activity's default handling runs only when neither is visible.
        if (cc != null && cc.isVisible()) {
            cc.onBackPressed();
        } else if (nc != null && nc.isVisible()) {
            nc.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void textChanged(String text) {
        // The text from TextEditorDialogFragment reaches NoCrop only when that fragment exists and
        // is visible; otherwise it is dropped.
        NoCrop nc = (NoCrop) getSupportFragmentManager().findFragmentByTag(NoCrop.class.getName());
        if (nc != null && nc.isVisible()) {
            nc.textChanged(text);
        }
    }
}
