/*
 * Hosts the home fragment and sends each user action through a permission check before it opens a
 * screen or the gallery. checkPermission stores the action and bundle in fields and checks camera
 * or storage permission through PermissionsUtility. It goes on only when that check returns true.
 * onRequestPermissionsResult replays the same call once a grant arrives, and onActivityResult
 * reads the stored action to choose the next screen. Those two fields are saved and restored
 * across recreation, the temp image directory is emptied at creation and when the activity
 * finishes, and the banner ad is visible only when checkInternet returns true.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.baseclass.BaseActivity;
import com.ZalreTec.GiantInstaSquare.utility.AppUtilityMethods;
import com.ZalreTec.GiantInstaSquare.utility.ImageUtility;
import com.ZalreTec.GiantInstaSquare.utility.PermissionsUtility;
import com.ZalreTec.GiantInstaSquare.utils.InterstitialUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Action names passed to checkPermission. The chosen one is kept in action and decides what
     * happens after a grant or a gallery result.
     */
    public static final String ACTION_COLLAGE = "COLLAGE";
    public static final String ACTION_TWITTER_COLLAGE = "TWITTER_COLLAGE";
    public static final String ACTION_EDIT = "EDIT";
    public static final String ACTION_CAMERA = "CAMERA";
    public static final String ACTION_CAMERA_FOR_RESULT = "ACTION_CAMERA_FOR_RESULT";
    public static final String ACTION_INSTA = "INSTA";
    public static final int STICKER_SELECT = 0x03;
    public static final int REQUEST_DIRECTORY = 0x130;
    /**
     * The last action and bundle given to checkPermission. They are read again when a permission
     * or gallery result arrives, so one of the checkPermission overloads must run before either
     * result comes back.
     */
    private String action;
    private Bundle bundle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    AppUtilityMethods appUtilityMethods;
    AdView adView;
    InterstitialUtil interstitialUtil;
    private ImageUtility imageUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The pending action and bundle outlive a recreation, so a returning result or grant finds them.
        if (savedInstanceState != null) {
            action = savedInstanceState.getString("action");
            bundle = savedInstanceState.getBundle("bundle");
        }
        ButterKnife.bind(this);
        interstitialUtil = InterstitialUtil.getInstance(this);
        setSupportActionBar(toolbar);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
        // The ad is requested in any case, and showAdView then hides the banner when checkInternet
        // reports no connection.
        adView.loadAd(adRequest);
        showAdView();

        setActionBarStyle();
        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
        // onBackPressed later looks HomeFrag up by this same class name as its tag.
        replaceFragment(HomeFrag.class.getName(), null, null);
        // Runs on every creation, including recreation after a configuration change, so temp files
        // do not survive a restart of this activity.
        deleteAllTempFiles();
    }

    public void showAdView() {
        if (checkInternet())
            adView.setVisibility(View.VISIBLE);
        else adView.setVisibility(View.GONE);
    }

    /**
     * Lets a caller force the banner shown or hidden regardless of connectivity.
     */
    public void showAdView(boolean isfree) {
        if (isfree) {
            adView.setVisibility(View.VISIBLE);
        } else adView.setVisibility(View.GONE);
    }

    /**
     * Same as the two-argument form, with a null bundle.
     */
    public void checkPermission(String action) {
        checkPermission(action, null);
    }

    /**
     * Both camera actions check camera first and storage only if camera passes. COLLAGE and
     * TWITTER_COLLAGE open FacebookActivity through two different launchers. EDIT and INSTA open
     * the gallery with the same arguments. An action not listed here is still stored but starts
     * nothing, and a null action throws on equals.
     */
    public void checkPermission(String action, Bundle bundle) {
        // Stored before any check so that a later permission result can replay this call with the
        // same arguments.
        this.action = action;
        this.bundle = bundle;
        if (action.equals(ACTION_CAMERA_FOR_RESULT))
        {
            if (PermissionsUtility.getInstance().checkCameraPermission(this)) {
                PermissionsUtility.getInstance().checkStoragePermission(this);
            }
        }
        else if (action.equals(ACTION_CAMERA))
        {
            if (PermissionsUtility.getInstance().checkCameraPermission(this)) {
                PermissionsUtility.getInstance().checkStoragePermission(this);
            }
        } else if (action.equals(ACTION_COLLAGE)) {
            if (PermissionsUtility.getInstance().checkStoragePermission(this)) {
                launchFaceActivity(FacebookActivity.class.getName(), null);
            }
        } else if (action.equals(ACTION_TWITTER_COLLAGE)) {
            if (PermissionsUtility.getInstance().checkStoragePermission(this)) {
                launchTwitterActivity(FacebookActivity.class.getName(), null);
            }
        } else if (action.equals(ACTION_EDIT)) {
            if (PermissionsUtility.getInstance().checkStoragePermission(this)) {
                openGallery(1, true, false);
            }
        } else if (action.equals(ACTION_INSTA)) {
            if (PermissionsUtility.getInstance().checkStoragePermission(this)) {
                openGallery(1, true, false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate, under the same keys.
        outState.putString("action", action);
        outState.putBundle("bundle", bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_CHOOSE with RESULT_OK is handled. The action must already be set by
        // checkPermission. An empty list, or the collage action, starts nothing; of the rest, only
        // EDIT and INSTA launch a screen.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // The chosen paths arrive under the key result and are passed on under
            // SELECTED_IMAGES, which is the key NoCrop reads.
            ArrayList<String> imagesList = data.getStringArrayListExtra("result");
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("SELECTED_IMAGES", imagesList);
            if (imagesList.size() > 0 && !action.equals(ACTION_COLLAGE)) {
                if (action.equals(ACTION_EDIT)) {
                    launchSubActivity(CropClass.class.getName(), bundle);
                    interstitialUtil.showInterstitial(this);
                } else if (action.equals(ACTION_INSTA)) {
                    launchSubActivity(NoCrop.class.getName(), bundle);
                    interstitialUtil.showInterstitial(this);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Both request codes share one handler. When the first permission is granted,
            // checkPermission runs again with the stored action. For camera actions that moves on
            // from the camera step to the storage step, and for the others it goes on to the
            // launch. A denial or an empty result changes nothing.
            case PermissionsUtility.REQUEST_CAMERA:
            case PermissionsUtility.REQUEST_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(action, bundle);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Temp files are cleared only when the activity is really closing, not on every pause.
        if (isFinishing()) {
            deleteAllTempFiles();
        }
    }

    /**
     * Deletes each file directly inside the temp directory, then the directory itself. A directory
     * is removed only when it is empty, so a nested folder would keep it in place. Any exception
     * is printed and ignored.
     */
    private void deleteAllTempFiles() {
        try {
            File tempDir = imageUtility.getTempDir();
            if (tempDir.exists()) {
                if (tempDir.isDirectory()) {
                    File[] files = tempDir.listFiles();
                    for (File f : files) {
                        f.delete();
                    }
                }
                tempDir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible HomeFrag handles the back press itself. If it is absent or hidden, the default
        // back behaviour runs.
        HomeFrag backPressedFragment = (HomeFrag) getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
        if (backPressedFragment != null && backPressedFragment.isVisible()) {
            backPressedFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
