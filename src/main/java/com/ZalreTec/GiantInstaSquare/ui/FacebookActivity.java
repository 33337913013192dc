/*
 * Builds a collage of up to five photos in one of seven grid styles, lets the user lay movable
 * text stickers over it, and renders the whole container to a 1400×503 image to save or share. A
 * style tap runs setLayout, which shows one grid container, re-binds the image and parent arrays
 * to that grid's views, reapplies the current margin and fills the cells from the retained
 * bitmapmain slots. Tapping a cell stores its index in mCurrentValue and shows a snackbar with
 * camera and gallery choices, and onActivityResult decodes the returned files into both bitmap and
 * bitmapmain. Text tools act on the entity currently selected in motionView, and each size, font,
 * color or text change calls updateEntity and then invalidate so the sticker is re-measured and
 * redrawn.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.adapter.FontsAdapter;
import com.ZalreTec.GiantInstaSquare.baseclass.BaseActivity;
import com.ZalreTec.GiantInstaSquare.fragment.TextEditorDialogFragment;
import com.ZalreTec.GiantInstaSquare.utility.AppUtilityMethods;
import com.ZalreTec.GiantInstaSquare.utility.ImageUtility;
import com.ZalreTec.GiantInstaSquare.utility.PermissionsUtility;
import com.ZalreTec.GiantInstaSquare.utility.TouchImageView;
import com.ZalreTec.GiantInstaSquare.utils.FontProvider;
import com.ZalreTec.GiantInstaSquare.utils.InterstitialUtil;
import com.ZalreTec.GiantInstaSquare.viewmodel.Font;
import com.ZalreTec.GiantInstaSquare.viewmodel.TextLayer;
import com.ZalreTec.GiantInstaSquare.widget.MotionView;
import com.ZalreTec.GiantInstaSquare.widget.entity.MotionEntity;
import com.ZalreTec.GiantInstaSquare.widget.entity.TextEntity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * Handles clicks for all seven style buttons and all text-panel buttons in one onClick, and
 * receives edited text back from TextEditorDialogFragment through textChanged.
 */
public class FacebookActivity extends BaseActivity implements TextEditorDialogFragment.OnTextLayerCallback, View.OnClickListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mainlayout)
    RelativeLayout mainlayout;
    /**
     * Cells of the visible grid only; each setValueN replaces the array with one sized to that
     * grid (five, three or two entries), so indexes from an earlier style are not valid after a
     * switch.
     */
    TouchImageView[] image;
    View viewmain;
    /**
     * Seven grid containers; the index matches the value passed to setLayout and the valuecheck
     * value that setMarginToCollage switches on.
     */
    @BindViews({R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7})
    LinearLayout[] layout;

    @BindView(R.id.style1)
    ImageView style1;
    @BindView(R.id.style2)
    ImageView style2;
    @BindView(R.id.style3)
    ImageView style3;
    @BindView(R.id.style4)
    ImageView style4;
    @BindView(R.id.style5)
    ImageView style5;
    @BindView(R.id.style6)
    ImageView style6;
    @BindView(R.id.style7)
    ImageView style7;
    /**
     * Parallel to styleSelected: entry N is the idle icon for style button N+1, and setStyleicon
     * resets every button from this array before one is highlighted.
     */
    int[] styleUnSelected = {R.mipmap.layout1, R.mipmap.layout2, R.mipmap.layout3
            , R.mipmap.layout4, R.mipmap.layout5, R.mipmap.layout6
            , R.mipmap.layout7};
    int[] styleSelected = {R.mipmap.layout1_press, R.mipmap.layout2_press, R.mipmap.layout3_press
            , R.mipmap.layout4_press, R.mipmap.layout5_press, R.mipmap.layout6_press
            , R.mipmap.layout7_press};
    /**
     * Current style index, 0 to 6; it must be set before setLayout runs, because the margin step
     * inside each setValueN dispatches on it.
     */
    int valuecheck = 0;
    /**
     * Cell containers of the visible grid, re-bound by each setValueN alongside image; the margin
     * methods cast their layout params to LinearLayout params.
     */
    RelativeLayout[] parent;
    /**
     * Retained images, one slot per cell position, sized for the largest grid; they survive style
     * switches so photos reappear when the user changes layouts, while the bitmap array holds the
     * per-grid working copies.
     */
    Bitmap bitmapmain[] = new Bitmap[5];

    AdView adView;
    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Margin in pixels applied on all four sides of the grid container and of every cell; the plus
     * and minus menu items keep it between 0 and 25.
     */
    int count = 1;
    /**
     * Selecting a text entity hides the style bar and shows the text edit panel; selecting
     * anything else, including nothing (null), reverses that, and motionView.acheck is kept in
     * step with the panel.
     */
    private final MotionView.MotionViewCallback motionViewCallback = new MotionView.MotionViewCallback() {

        @Override
        public void onEntitySelected(@Nullable MotionEntity entity) {
            if (entity instanceof TextEntity) {
                bottomlayout.setVisibility(View.GONE);
                textEntityEditPanel.setVisibility(View.VISIBLE);
                setTextItem(true);
                motionView.acheck = true;
            } else {
                textEntityEditPanel.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.VISIBLE);
                setTextItem(false);
                motionView.acheck = false;
            }
        }

        @Override
        public void onEntityDoubleTap(@NonNull MotionEntity entity) {
            startTextEntityEditing();
        }
    };
    /**
     * Last color chosen for the collage background; it starts as black and is offered as the
     * picker's default on the next background change.
     */
    int backgroundcolor;
    /**
     * Working bitmaps shown in the visible cells; rebuilt with the grid's cell count whenever the
     * style changes or a full gallery set arrives.
     */
    Bitmap bitmap[];
    /**
     * Number of cells in the visible grid; it decides how many retained images are copied in, how
     * many paths openGallery is given, and whether a gallery result fills every cell or only the
     * tapped one.
     */
    int imageLengthCount = 5;
    private ImageUtility imageUtility;
    @BindView(R.id.main_motion_view)
    protected MotionView motionView;
    @BindView(R.id.bottomlayout)
    protected HorizontalScrollView bottomlayout;
    @BindView(R.id.main_motion_text_entity_edit_panel)
    protected HorizontalScrollView textEntityEditPanel;

    //variables
    int mCurrentValue = 0;
    /**
     * onActivityResult treats a successful result with this code as a gallery pick carrying a
     * string list under the "result" key.
     */
    protected static final int REQUEST_CODE_CHOOSE = 23;
    private static final int IMAGE_CAPTURE = 208;
    /**
     * Content URI created for the camera to write into; read back when the camera result (request
     * 202) arrives.
     */
    Uri imageUri;
    private FontProvider fontProvider;
    public static final int PHOTO_EDIT = 101;
    public static final int ADD_TEXT = 102;
    private String tag;
    /**
     * Shows an interstitial after a gallery pick and after saving to the gallery.
     */
    InterstitialUtil interstitialUtil;


    /**
     * Views must be bound before the toolbar and listeners are wired; setLayout(0) has to run
     * before setCollage0Margin because it creates the parent array that the margin method reads,
     * and it relies on valuecheck still holding its default of 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adView = findViewById(R.id.adView);
        // Builds the banner request with two registered test devices and loads it; showAdView then
        // hides the banner when checkInternet reports no connection.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        showAdView();
        interstitialUtil=InterstitialUtil.getInstance(this);
        setActionBarStyle();
        imageUtility = ImageUtility.getInstance();
        styleListener();
        // setLayout(0) already applies the margin held in count (1) through setValue0; the
        // following calls set count to 1 again, reapply that margin to style 0 and show the value
        // in the toolbar count.
        setLayout(0);
        count = 1;
        setCollage0Margin(count);
        setCountText(count);
        fontProvider = new FontProvider(this);
        backgroundcolor = ContextCompat.getColor(this, R.color.black);
        motionView.setMotionViewCallback(motionViewCallback);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Shows the banner only when checkInternet returns true; the overload below takes the decision
     * from the caller instead.
     */
    public void showAdView() {
        if (checkInternet())
            adView.setVisibility(View.VISIBLE);
        else
            adView.setVisibility(View.GONE);
    }

    public void showAdView(boolean check) {
        if (check)
            adView.setVisibility(View.VISIBLE);
        else
            adView.setVisibility(View.GONE);
    }

    /**
     * This screen hides the done and reset items, shows share, text, group, plus, minus, count and
     * background, and sets the facebook title each time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        showMenuDone(false);
        showMenuShare(true);
        showMenuReset(false);
        showMenuText(true);
        showMenuGroup(true);
        showMenuPlus(true);
        showMenuMinus(true);
        showMenuCount(true);
        showMenuBackground(true);
        getSupportActionBar().setTitle(R.string.facebook);
        return true;
    }

    /**
     * Only the home item returns directly; every other case, handled or not, falls through to the
     * superclass handler at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                onDoneClick();
                break;
            case R.id.action_background:
                setColorBackGround(mainlayout, backgroundcolor);
                break;

            case R.id.action_text:
                onTextClick();
                break;

            // Increments only from 0 to 24, so the largest margin is 25; at 25 a tap changes
            // nothing and the count text is not refreshed.
            case R.id.action_plus:
                if (count >= 0 && count < 25) {
                    count = count + 1;
                    setCountText(count);
                    setMarginToCollage(count);
                }
                break;

            // Decrements only from 1 to 25, so the margin never goes below 0.
            case R.id.action_minus:
                if (count > 0 && count <= 25) {
                    count = count - 1;
                    setCountText(count);
                    setMarginToCollage(count);
                }
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the margin to whichever style valuecheck names; a value outside 0 to 6 matches no
     * case and changes nothing, and the parent array must already belong to that style.
     */
    private void setMarginToCollage(int currentCount) {
        switch (valuecheck) {
            case 0:
                setCollage0Margin(currentCount);
                break;
            case 1:
                setCollage1Margin(currentCount);
                break;
            case 2:
                setCollage2Margin(currentCount);
                break;
            case 3:
                setCollage3Margin(currentCount);
                break;
            case 4:
                setCollage4Margin(currentCount);
                break;
            case 5:
                setCollage5Margin(currentCount);
                break;
            case 6:
                setCollage6Margin(currentCount);
                break;
        }
    }

    /**
     * Style 0 has five cells: the same margin goes on all four sides of the container and of each
     * cell, and setLayoutParams hands the changed params back so a new layout pass runs; for
     * example count 3 gives a 3-pixel gap around every cell plus 3 pixels around the grid.
     */
    private void setCollage0Margin(int count) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout[0].getLayoutParams();
        LinearLayout.LayoutParams paramsP0 = (LinearLayout.LayoutParams) parent[0].getLayoutParams();
        LinearLayout.LayoutParams paramsP1 = (LinearLayout.LayoutParams) parent[1].getLayoutParams();
        LinearLayout.LayoutParams paramsP2 = (LinearLayout.LayoutParams) parent[2].getLayoutParams();
        LinearLayout.LayoutParams paramsP3 = (LinearLayout.LayoutParams) parent[3].getLayoutParams();
        LinearLayout.LayoutParams paramsP4 = (LinearLayout.LayoutParams) parent[4].getLayoutParams();
        params.setMargins(count, count, count, count);
        paramsP0.setMargins(count, count, count, count);
        paramsP1.setMargins(count, count, count, count);
        paramsP2.setMargins(count, count, count, count);
        paramsP3.setMargins(count, count, count, count);
        paramsP4.setMargins(count, count, count, count);
        layout[0].setLayoutParams(params);
        parent[0].setLayoutParams(paramsP0);
        parent[1].setLayoutParams(paramsP1);
        parent[2].setLayoutParams(paramsP2);
        parent[3].setLayoutParams(paramsP3);
        parent[4].setLayoutParams(paramsP4);
    }

    /**
     * Style 1 has three cells; the same all-sides margin is set on its container and cells, and
     * the casts need the container inside a RelativeLayout and the cells inside a LinearLayout.
     */
    private void setCollage1Margin(int count) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout[1].getLayoutParams();
        LinearLayout.LayoutParams paramsP0 = (LinearLayout.LayoutParams) parent[0].getLayoutParams();
        LinearLayout.LayoutParams paramsP1 = (LinearLayout.LayoutParams) parent[1].getLayoutParams();
        LinearLayout.LayoutParams paramsP2 = (LinearLayout.LayoutParams) parent[2].getLayoutParams();
        params.setMargins(count, count, count, count);
        paramsP0.setMargins(count, count, count, count);
        paramsP1.setMargins(count, count, count, count);
        paramsP2.setMargins(count, count, count, count);
        layout[1].setLayoutParams(params);
        parent[0].setLayoutParams(paramsP0);
        parent[1].setLayoutParams(paramsP1);
        parent[2].setLayoutParams(paramsP2);
    }

    /**
     * Style 2, three cells, same margin handling as style 1.
     */
    private void setCollage2Margin(int count) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout[2].getLayoutParams();
        LinearLayout.LayoutParams paramsP0 = (LinearLayout.LayoutParams) parent[0].getLayoutParams();
        LinearLayout.LayoutParams paramsP1 = (LinearLayout.LayoutParams) parent[1].getLayoutParams();
        LinearLayout.LayoutParams paramsP2 = (LinearLayout.LayoutParams) parent[2].getLayoutParams();
        params.setMargins(count, count, count, count);
        paramsP0.setMargins(count, count, count, count);
        paramsP1.setMargins(count, count, count, count);
        paramsP2.setMargins(count, count, count, count);
        layout[2].setLayoutParams(params);
        parent[0].setLayoutParams(paramsP0);
        parent[1].setLayoutParams(paramsP1);
        parent[2].setLayoutParams(paramsP2);
    }

    /**
     * Style 3, three cells, same margin handling as style 1.
     */
    private void setCollage3Margin(int count) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout[3].getLayoutParams();
        LinearLayout.LayoutParams paramsP0 = (LinearLayout.LayoutParams) parent[0].getLayoutParams();
        LinearLayout.LayoutParams paramsP1 = (LinearLayout.LayoutParams) parent[1].getLayoutParams();
        LinearLayout.LayoutParams paramsP2 = (LinearLayout.LayoutParams) parent[2].getLayoutParams();
        params.setMargins(count, count, count, count);
        paramsP0.setMargins(count, count, count, count);
        paramsP1.setMargins(count, count, count, count);
        paramsP2.setMargins(count, count, count, count);
        layout[3].setLayoutParams(params);
        parent[0].setLayoutParams(paramsP0);
        parent[1].setLayoutParams(paramsP1);
        parent[2].setLayoutParams(paramsP2);
    }

    /**
     * Style 4 has only two cells, so only parent[0] and parent[1] are touched; reading parent[2]
     * here would be out of range for its array.
     */
    private void setCollage4Margin(int count) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout[4].getLayoutParams();
        LinearLayout.LayoutParams paramsP0 = (LinearLayout.LayoutParams) parent[0].getLayoutParams();
        LinearLayout.LayoutParams paramsP1 = (LinearLayout.LayoutParams) parent[1].getLayoutParams();
        params.setMargins(count, count, count, count);
        paramsP0.setMargins(count, count, count, count);
        paramsP1.setMargins(count, count, count, count);
        layout[4].setLayoutParams(params);
        parent[0].setLayoutParams(paramsP0);
        parent[1].setLayoutParams(paramsP1);
    }

    /**
     * Style 5, two cells, same handling as style 4.
     */
    private void setCollage5Margin(int count) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout[5].getLayoutParams();
        LinearLayout.LayoutParams paramsP0 = (LinearLayout.LayoutParams) parent[0].getLayoutParams();
        LinearLayout.LayoutParams paramsP1 = (LinearLayout.LayoutParams) parent[1].getLayoutParams();
        params.setMargins(count, count, count, count);
        paramsP0.setMargins(count, count, count, count);
        paramsP1.setMargins(count, count, count, count);
        layout[5].setLayoutParams(params);
        parent[0].setLayoutParams(paramsP0);
        parent[1].setLayoutParams(paramsP1);
    }
    /**
     * Style 6, three cells, same handling as style 1.
     */
    private void setCollage6Margin(int count) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout[6].getLayoutParams();
        LinearLayout.LayoutParams paramsP0 = (LinearLayout.LayoutParams) parent[0].getLayoutParams();
        LinearLayout.LayoutParams paramsP1 = (LinearLayout.LayoutParams) parent[1].getLayoutParams();
        LinearLayout.LayoutParams paramsP2 = (LinearLayout.LayoutParams) parent[2].getLayoutParams();
        params.setMargins(count, count, count, count);
        paramsP0.setMargins(count, count, count, count);
        paramsP1.setMargins(count, count, count, count);
        paramsP2.setMargins(count, count, count, count);
        layout[6].setLayoutParams(params);
        parent[0].setLayoutParams(paramsP0);
        parent[1].setLayoutParams(paramsP1);
        parent[2].setLayoutParams(paramsP2);
    }

    /**
     * The activity itself is the click listener for the seven style buttons and the seven
     * text-panel buttons, so every tap is routed through onClick.
     */
    private void styleListener() {
        style1.setOnClickListener(this);
        style2.setOnClickListener(this);
        style3.setOnClickListener(this);
        style4.setOnClickListener(this);
        style5.setOnClickListener(this);
        style6.setOnClickListener(this);
        style7.setOnClickListener(this);

        findViewById(R.id.text_entity_font_size_increase).setOnClickListener(this);
        findViewById(R.id.text_entity_ad_text).setOnClickListener(this);
        findViewById(R.id.text_entity_font_size_decrease).setOnClickListener(this);
        findViewById(R.id.text_entity_color_change).setOnClickListener(this);
        findViewById(R.id.text_entity_font_change).setOnClickListener(this);
        findViewById(R.id.text_entity_edit).setOnClickListener(this);
        findViewById(R.id.text_entity_cancel).setOnClickListener(this);
    }


    /**
     * Each style case sets valuecheck before calling setLayout, because the margin step inside
     * setLayout reads valuecheck to choose which container and cells to adjust.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.style1:
                valuecheck = 0;
                setLayout(0);
                break;
            case R.id.style2:
                valuecheck = 1;
                setLayout(1);
                break;
            case R.id.style3:
                valuecheck = 2;
                setLayout(2);
                break;
            case R.id.style4:
                valuecheck = 3;
                setLayout(3);
                break;
            case R.id.style5:
                valuecheck = 4;
                setLayout(4);
                break;
            case R.id.style6:
                valuecheck = 5;
                setLayout(5);
                break;
            case R.id.style7:
                valuecheck = 6;
                setLayout(6);
                break;

            // IDs that are not style buttons are text-panel actions; IDs matching no case are
            // ignored.
            default:
                switch (id) {
                    case R.id.text_entity_font_size_increase:
                        increaseTextEntitySize();
                        break;
                    case R.id.text_entity_ad_text:
                        addTextSticker();
                        break;
                    case R.id.text_entity_font_size_decrease:
                        decreaseTextEntitySize();
                        break;
                    case R.id.text_entity_color_change:
                        changeTextEntityColor();
                        break;
                    case R.id.text_entity_font_change:
                        changeTextEntityFont();
                        break;
                    case R.id.text_entity_edit:
                        startTextEntityEditing();
                        break;
                    case R.id.text_entity_cancel:
                        removeTextEntity();
                        break;
                }
                break;
        }
    }

    /**
     * Resets all seven style buttons to their idle icons so that only the one setLayout highlights
     * afterwards appears selected.
     */
    private void setStyleicon() {
        style1.setImageResource(styleUnSelected[0]);
        style2.setImageResource(styleUnSelected[1]);
        style3.setImageResource(styleUnSelected[2]);
        style4.setImageResource(styleUnSelected[3]);
        style5.setImageResource(styleUnSelected[4]);
        style6.setImageResource(styleUnSelected[5]);
        style7.setImageResource(styleUnSelected[6]);

    }

    /**
     * Hides every grid container so that exactly one is visible once setLayout shows the chosen
     * one.
     */
    private void setLayoutVisibility() {
        for (int i = 0; i < layout.length; i++) {
            layout[i].setVisibility(View.GONE);
        }
    }

    /**
     * value must be 0 to 6, since layout[value] is read before the branches; the chosen button
     * gets its pressed icon and the matching setValueN re-binds cells and copies images.
     */
    private void setLayout(int value) {
        setStyleicon();
        setLayoutVisibility();
        layout[value].setVisibility(View.VISIBLE);
        if (value == 0) {
            style1.setImageResource(styleSelected[value]);
            setValue0();
        } else if (value == 1) {
            style2.setImageResource(styleSelected[value]);
            setValue1();
        } else if (value == 2) {
            style3.setImageResource(styleSelected[value]);
            setValue2();
        } else if (value == 3) {
            style4.setImageResource(styleSelected[value]);
            setValue3();
        } else if (value == 4) {
            style5.setImageResource(styleSelected[value]);
            setValue4();
        } else if (value == 5) {
            style6.setImageResource(styleSelected[value]);
            setValue5();
        } else if (value == 6) {
            style7.setImageResource(styleSelected[value]);
            setValue6();
        }
    }


    /**
     * Re-binds the five cells of style 0, applies the current margin, then copies retained images
     * into fresh working bitmaps.
     */
    private void setValue0() {
        image = new TouchImageView[5];
        parent = new RelativeLayout[5];
        image[0] = findViewById(R.id.layout1backimage1);
        image[1] = findViewById(R.id.layout1backimage2);
        image[2] = findViewById(R.id.layout1backimage3);
        image[3] = findViewById(R.id.layout1backimage4);
        image[4] = findViewById(R.id.layout1backimage5);
        parent[0] = findViewById(R.id.layout1ImageParent1);
        parent[1] = findViewById(R.id.layout1ImageParent2);
        parent[2] = findViewById(R.id.layout1ImageParent3);
        parent[3] = findViewById(R.id.layout1ImageParent4);
        parent[4] = findViewById(R.id.layout1ImageParent5);
        setMarginToCollage(count);
        imageLengthCount = image.length;
        bitmap = new Bitmap[imageLengthCount];
        // Walks all retained slots but copies only those below the cell count, skipping empty
        // ones; for example, after switching to a two-cell style only slots 0 and 1 are shown, and
        // slots 2 to 4 stay in bitmapmain for a later larger grid.
        if (bitmapmain != null && bitmapmain.length > 0) {
            for (int i = 0; i < bitmapmain.length; i++) {
                if (i <= (imageLengthCount - 1)) {
                    if (bitmapmain[i] != null) {
                        // Cells receive an immutable copy rather than the retained bitmap, so
                        // recycling the working set later leaves bitmapmain intact.
                        bitmap[i] = bitmapmain[i].copy(bitmapmain[i].getConfig(), false);
                        image[i].setImageBitmap(bitmap[i]);
                    }
                }
            }
        }
        // Each cell records its own index before showing the snackbar; onActivityResult uses that
        // index to place a single camera or gallery image.
        image[0].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 0;
                showSnackBar();
            }
        });

        image[1].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 1;
                showSnackBar();
            }
        });

        image[2].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 2;
                showSnackBar();
            }
        });

        image[3].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 3;
                showSnackBar();
            }
        });


        image[4].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 4;
                showSnackBar();
            }
        });

    }


    /**
     * Style 1: three cells, same re-bind, margin and copy steps as setValue0; the margin step does
     * not read imageLengthCount, so setting it first makes no difference.
     */
    private void setValue1() {
        image = new TouchImageView[3];
        image[0] = findViewById(R.id.layout2backimage1);
        image[1] = findViewById(R.id.layout2backimage2);
        image[2] = findViewById(R.id.layout2backimage3);
        parent = new RelativeLayout[3];
        parent[0] = findViewById(R.id.layout2ImageParent1);
        parent[1] = findViewById(R.id.layout2ImageParent2);
        parent[2] = findViewById(R.id.layout2ImageParent3);
        imageLengthCount = image.length;
        setMarginToCollage(count);
        bitmap = new Bitmap[imageLengthCount];
        if (bitmapmain != null && bitmapmain.length > 0) {
            for (int i = 0; i < bitmapmain.length; i++) {
                if (i <= (imageLengthCount - 1)) {
                    if (bitmapmain[i] != null) {
                        bitmap[i] = bitmapmain[i].copy(bitmapmain[i].getConfig(), false);
                        image[i].setImageBitmap(bitmap[i]);
                    }
                }
            }
        }

        // Tap handlers for the three cells store indexes 0 to 2, matching the positions in image
        // and bitmap.
        image[0].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 0;
                showSnackBar();
            }
        });

        image[1].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 1;
                showSnackBar();

            }
        });


        image[2].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 2;
                showSnackBar();
            }
        });


    }

    /**
     * Style 2: three cells bound from the layout3 views, same sequence as setValue1.
     */
    private void setValue2() {
        image = new TouchImageView[3];
        image[0] = findViewById(R.id.layout3backimage1);
        image[1] = findViewById(R.id.layout3backimage2);
        image[2] = findViewById(R.id.layout3backimage3);
        parent = new RelativeLayout[3];
        parent[0] = findViewById(R.id.layout3ImageParent1);
        parent[1] = findViewById(R.id.layout3ImageParent2);
        parent[2] = findViewById(R.id.layout3ImageParent3);
        imageLengthCount = image.length;
        setMarginToCollage(count);
        bitmap = new Bitmap[imageLengthCount];
        if (bitmapmain != null && bitmapmain.length > 0) {
            for (int i = 0; i < bitmapmain.length; i++) {
                if (i <= (imageLengthCount - 1)) {
                    if (bitmapmain[i] != null) {
                        bitmap[i] = bitmapmain[i].copy(bitmapmain[i].getConfig(), false);
                        image[i].setImageBitmap(bitmap[i]);
                    }
                }
            }
        }
        image[0].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 0;
                showSnackBar();
            }
        });

        image[1].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 1;
                showSnackBar();

            }
        });


        image[2].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 2;
                showSnackBar();
            }
        });

    }


    /**
     * Style 3: three cells bound from the layout4 views, same sequence as setValue1.
     */
    private void setValue3() {
        image = new TouchImageView[3];
        image[0] = findViewById(R.id.layout4backimage1);
        image[1] = findViewById(R.id.layout4backimage2);
        image[2] = findViewById(R.id.layout4backimage3);
        parent = new RelativeLayout[3];
        parent[0] = findViewById(R.id.layout4ImageParent1);
        parent[1] = findViewById(R.id.layout4ImageParent2);
        parent[2] = findViewById(R.id.layout4ImageParent3);
        imageLengthCount = image.length;
        setMarginToCollage(count);
        bitmap = new Bitmap[imageLengthCount];
        if (bitmapmain != null && bitmapmain.length > 0) {
            for (int i = 0; i < bitmapmain.length; i++) {
                if (i <= (imageLengthCount - 1)) {
                    if (bitmapmain[i] != null) {
                        bitmap[i] = bitmapmain[i].copy(bitmapmain[i].getConfig(), false);
                        image[i].setImageBitmap(bitmap[i]);
                    }
                }
            }
        }
        image[0].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 0;
                showSnackBar();
            }
        });

        image[1].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 1;
                showSnackBar();

            }
        });


        image[2].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 2;
                showSnackBar();
            }
        });

    }


    /**
     * Style 4: two cells, so only retained slots 0 and 1 are copied in.
     */
    private void setValue4() {
        image = new TouchImageView[2];
        image[0] = findViewById(R.id.layout5backimage1);
        image[1] = findViewById(R.id.layout5backimage2);
        parent = new RelativeLayout[2];
        parent[0] = findViewById(R.id.layout5ImageParent1);
        parent[1] = findViewById(R.id.layout5ImageParent2);

        imageLengthCount = image.length;
        setMarginToCollage(count);
        bitmap = new Bitmap[imageLengthCount];
        if (bitmapmain != null && bitmapmain.length > 0) {
            for (int i = 0; i < bitmapmain.length; i++) {
                if (i <= (imageLengthCount - 1)) {
                    if (bitmapmain[i] != null) {
                        bitmap[i] = bitmapmain[i].copy(bitmapmain[i].getConfig(), false);
                        image[i].setImageBitmap(bitmap[i]);
                    }
                }
            }
        }
        image[0].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 0;
                showSnackBar();
            }
        });

        image[1].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 1;
                showSnackBar();

            }
        });

    }


    /**
     * Style 5: two cells bound from the layout6 views, same sequence as setValue4.
     */
    private void setValue5() {
        image = new TouchImageView[2];
        image[0] = findViewById(R.id.layout6backimage1);
        image[1] = findViewById(R.id.layout6backimage2);
        parent = new RelativeLayout[2];
        parent[0] = findViewById(R.id.layout6ImageParent1);
        parent[1] = findViewById(R.id.layout6ImageParent2);

        imageLengthCount = image.length;
        setMarginToCollage(count);
        bitmap = new Bitmap[imageLengthCount];
        if (bitmapmain != null && bitmapmain.length > 0) {
            for (int i = 0; i < bitmapmain.length; i++) {
                if (i <= (imageLengthCount - 1)) {
                    if (bitmapmain[i] != null) {
                        bitmap[i] = bitmapmain[i].copy(bitmapmain[i].getConfig(), false);
                        image[i].setImageBitmap(bitmap[i]);
                    }
                }
            }
        }
        image[0].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 0;
                showSnackBar();
            }
        });

        image[1].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 1;
                showSnackBar();

            }
        });

    }


    /**
     * Style 6: three cells bound from the layout7 views, same sequence as setValue1.
     */
    private void setValue6() {
        image = new TouchImageView[3];
        image[0] = findViewById(R.id.layout7backimage1);
        image[1] = findViewById(R.id.layout7backimage2);
        image[2] = findViewById(R.id.layout7backimage3);
        parent = new RelativeLayout[3];
        parent[0] = findViewById(R.id.layout7ImageParent1);
        parent[1] = findViewById(R.id.layout7ImageParent2);
        parent[2] = findViewById(R.id.layout7ImageParent3);
        imageLengthCount = image.length;
        setMarginToCollage(count);
        bitmap = new Bitmap[imageLengthCount];
        if (bitmapmain != null && bitmapmain.length > 0) {
            for (int i = 0; i < bitmapmain.length; i++) {
                if (i <= (imageLengthCount - 1))
                    if (bitmapmain[i] != null) {
                        bitmap[i] = bitmapmain[i].copy(bitmapmain[i].getConfig(), false);
                        image[i].setImageBitmap(bitmap[i]);
                    }
            }
        }
        image[0].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 0;
                showSnackBar();
            }
        });

        image[1].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 1;
                showSnackBar();

            }
        });


        image[2].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 2;
                showSnackBar();
            }
        });

    }


    /**
     * Handles two results: a gallery pick (REQUEST_CODE_CHOOSE) and a camera capture (request
     * 202); results that were cancelled or carry other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            ArrayList<String> mPaths = data.getStringArrayListExtra("result");
            if (mPaths != null && mPaths.size() > 0) {
                // When the number of picked paths equals the cell count, the whole grid is
                // replaced: old working bitmaps are recycled, then path i is decoded into cell i
                // in pick order.
                if (mPaths.size() == imageLengthCount) {
                    progress.setVisibility(View.VISIBLE);
                    if (bitmap != null && bitmap.length > 0) {
                        for (int i = 0; i < bitmap.length; i++) {
                            if (bitmap[i] != null && !bitmap[i].isRecycled()) {
                                bitmap[i].recycle();
                            }
                        }
                    }
                    bitmap = new Bitmap[imageLengthCount];
                    for (int i = 0; i < imageLengthCount; i++) {
                        bitmap[i] = ImageUtility.getInstance().checkExifAndManageRotation(mPaths.get(i), 3);
                        // Each decoded image is also copied into bitmapmain so it survives style
                        // switches and the recycling above.
                        bitmapmain[i] = bitmap[i].copy(bitmap[i].getConfig(), false);
                        image[i].setImageBitmap(bitmap[i]);
                    }
                    progress.setVisibility(View.GONE);
                } else {
                    bitmap[mCurrentValue] = ImageUtility.getInstance().checkExifAndManageRotation(mPaths.get(0), 3);
                    bitmapmain[mCurrentValue] = bitmap[mCurrentValue].copy(bitmap[mCurrentValue].getConfig(), false);
                    image[mCurrentValue].setImageBitmap(bitmap[mCurrentValue]);
                    mPaths.remove(0);
                    if (mPaths != null && mPaths.size() > 0) {
                        for (int i = 0; i < mPaths.size(); i++) {
                            if (mCurrentValue == i) {
                                bitmap[image.length - 1] = ImageUtility.getInstance().checkExifAndManageRotation(mPaths.get(i), 3);
                                bitmapmain[image.length - 1] = bitmap[image.length - 1].copy(bitmap[image.length - 1].getConfig(), false);
                                image[image.length - 1].setImageBitmap(bitmap[image.length - 1]);
                            } else {
                                bitmap[i] = ImageUtility.getInstance().checkExifAndManageRotation(mPaths.get(i), 3);
                                bitmapmain[i] = bitmap[i].copy(bitmap[i].getConfig(), false);
                                image[i].setImageBitmap(bitmap[i]);
                            }
                        }
                    }

                }

                // Shown after any non-empty gallery result, whether it filled the whole grid or
                // only some cells.
                interstitialUtil.showInterstitial(this);


            }
        } else if (requestCode == 202 && resultCode == RESULT_OK) {
            if (imageUri != null) {
                String selectedImagePath = AppUtilityMethods.getPath(this, imageUri);
                bitmap[mCurrentValue] = ImageUtility.getInstance().checkExifAndManageRotation(selectedImagePath, 3);
                bitmapmain[mCurrentValue] = bitmap[mCurrentValue].copy(bitmap[mCurrentValue].getConfig(), false);
                image[mCurrentValue].setImageBitmap(bitmap[mCurrentValue]);
            }
        }

    }


    /**
     * Builds a snackbar with empty text, hides its built-in message view and inserts a custom view
     * at index 0 holding camera and gallery buttons that act on the tapped cell.
     */
    public void showSnackBar() {
        Snackbar snackbar = Snackbar.make(mainlayout, "", Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        View snackView = LayoutInflater.from(this).inflate(R.layout.snackbarlayout, null);
        TextView camera = snackView.findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path runs only when checkStoragePermission returns true; a MediaStore
                // image row is inserted first so the camera app writes its photo to that URI.
                if (PermissionsUtility.getInstance().checkStoragePermission(FacebookActivity.this)) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New_Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    try {
                        startActivityForResult(intent, 202);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        getContentResolver().delete(imageUri, null, null);
                        Toast.makeText(FacebookActivity.this, "No camera app found", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        TextView gallery = snackView.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with the visible cell count; the result comes back to
                // onActivityResult under REQUEST_CODE_CHOOSE.
                openGallery(imageLengthCount, false, true);
            }
        });
        snackbarLayout.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * While the text panel is open, Back only deselects the entity and returns to the style bar; a
     * second Back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (textEntityEditPanel.getVisibility() == View.VISIBLE) {
            motionView.unselectEntity();
            textEntityEditPanel.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            setTextItem(false);
            motionView.acheck = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callback from TextEditorDialogFragment; applies the new text to the selected entity and
     * skips re-measuring and redrawing when the text is unchanged or nothing is selected.
     */
    @Override
    public void textChanged(@NonNull String text) {
        final TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            final TextLayer textLayer = textEntity.getLayer();
            if (!text.equals(textLayer.getText())) {
                textLayer.setText(text);
                textEntity.updateEntity();
                motionView.invalidate();
            }
        }
    }

    /**
     * Releases both the retained and the working bitmaps; they are separate copies, so both sets
     * are recycled, with empty and already recycled slots skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmapmain != null && bitmapmain.length > 0) {
            for (int i = 0; i < bitmapmain.length; i++) {
                if (bitmapmain[i] != null && !bitmapmain[i].isRecycled()) {
                    bitmapmain[i].recycle();
                }
            }
        }
        if (bitmap != null && bitmap.length > 0) {
            for (int i = 0; i < bitmap.length; i++) {
                if (bitmap[i] != null && !bitmap[i].isRecycled()) {
                    bitmap[i].recycle();
                }
            }
        }
    }

    /**
     * Deselects any entity so none is selected when mainlayout is rendered, then offers saving to
     * the gallery or sharing.
     */
    public void onDoneClick() {
        motionView.unselectEntity();
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Share Image")
                .setMessage("What you want to do?")
                .setPositiveButton("Save to Gallery", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Only the first cell is checked for an image; the container is rendered
                        // to a bitmap, trimmed with TrimBitmap and scaled with filtering to
                        // exactly 1400×503 whatever its on-screen size.
                        if (image[0].getDrawable() != null) {
                            Bitmap bitmaptemp = ImageUtility.getInstance().loadBitmapFromView(mainlayout);
                            Bitmap bitmap = Bitmap.createScaledBitmap(ImageUtility.TrimBitmap(bitmaptemp), 1400, 503, true);
                            // Saves the image, registers it with the gallery through
                            // updateGallery, and opens ShareActivity with the saved file under the
                            // "path" extra.
                            String imagePath = ImageUtility.getInstance().saveBitmap(bitmap, null);
                            ImageUtility.getInstance().updateGallery(FacebookActivity.this, imagePath);
                            Intent i = new Intent(FacebookActivity.this, ShareActivity.class);
                            i.putExtra("path", imagePath);
                            startActivity(i);
                            interstitialUtil.showInterstitial(FacebookActivity.this);
                        } else {
                            Snackbar.make(mainlayout, "Select a image in grid", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Share Image To FaceBook", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (image[0].getDrawable() != null) {
                            Bitmap bitmaptemp = ImageUtility.getInstance().loadBitmapFromView(mainlayout);
                            Bitmap bitmap = Bitmap.createScaledBitmap(ImageUtility.TrimBitmap(bitmaptemp), 1400, 503, true);
                            // Sharing writes to a temporary file named "tempshare" instead of the
                            // gallery and hands that path to shareImageOnFacebook.
                            String imagePath = ImageUtility.getInstance().saveBitmapToTemp(bitmap, "tempshare");
                            AppUtilityMethods.getInstance().shareImageOnFacebook(FacebookActivity.this, imagePath, mainlayout);

                        } else {
                            Snackbar.make(mainlayout, "Select a image in grid", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Raises the selected entity's font size by 0.008 in the same units as the 0.075 default set
     * in createTextLayer; with no text entity selected nothing happens.
     */
    private void increaseTextEntitySize() {
        final TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            textEntity.getLayer().getFont().increaseSize(0.008F);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * Mirrors increaseTextEntitySize, lowering the size by 0.008.
     */
    private void decreaseTextEntitySize() {
        final TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            textEntity.getLayer().getFont().decreaseSize(0.008F);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * Opens the color picker seeded with the entity's current color; setColorBackGround treats a
     * RelativeLayout as the background target, so the text branch relies on motionView not being
     * one.
     */
    private void changeTextEntityColor() {
        final TextEntity textEntity = currentTextEntity();
        if (textEntity == null) return;
        @ColorInt int color = textEntity.getLayer().getFont().getColor();
        setColorBackGround(motionView, color);
    }

    /**
     * The dialog rows come from the same font-name list that the tap index reads, and the font is
     * applied to whatever entity is selected when the row is tapped.
     */
    private void changeTextEntityFont() {
        final List<String> fonts = fontProvider.getFontNames();
        final FontsAdapter fontsAdapter = new FontsAdapter(FacebookActivity.this, fonts, fontProvider);
        new AlertDialog.Builder(FacebookActivity.this)
                .setTitle(R.string.select_font)
                .setAdapter(fontsAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextEntity textEntity = currentTextEntity();
                        if (textEntity != null) {
                            textEntity.getLayer().getFont().setTypeface(fonts.get(which));
                            textEntity.updateEntity();
                            motionView.invalidate();
                        }
                    }
                })
                .show();
    }

    /**
     * Opens the text editor with the selected entity's current text; the edited text returns
     * through textChanged.
     */
    private void startTextEntityEditing() {
        final TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            TextEditorDialogFragment fragment =
                    TextEditorDialogFragment.getInstance(textEntity.getLayer().getText());
            fragment.show(getSupportFragmentManager(), TextEditorDialogFragment.class.getName());
        }
    }

    /**
     * Returns null when motionView is missing, nothing is selected or the selected entity is not
     * text, which every text tool checks before acting.
     */
    @Nullable
    private TextEntity currentTextEntity() {
        if (motionView != null && motionView.getSelectedEntity() instanceof TextEntity) {
            return (TextEntity) motionView.getSelectedEntity();
        } else {
            return null;
        }
    }

    /**
     * Toggles text mode: closing deselects and restores the style bar, while opening only shows
     * the panel and does not create a sticker until the add-text button is tapped.
     */
    public void onTextClick() {
        if (textEntityEditPanel.getVisibility() == View.VISIBLE) {
            motionView.unselectEntity();
            textEntityEditPanel.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            setTextItem(false);
            motionView.acheck = false;
        } else {
            motionView.acheck = true;
            setTextItem(true);
            bottomlayout.setVisibility(View.GONE);
            textEntityEditPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The new entity is sized from motionView's current width and height, so motionView must
     * already be laid out; the editor then opens only if the new entity is the selected one.
     */
    protected void addTextSticker() {
        TextLayer textLayer = createTextLayer();

        TextEntity textEntity = new TextEntity(textLayer, motionView.getWidth(), motionView.getHeight(), fontProvider);
        motionView.addEntityAndPosition(textEntity);

        // move text sticker up
        PointF center = textEntity.absoluteCenter();
        // Halving the centre's y moves the sticker up to half its distance from the top, for
        // example from y 800 to y 400.
        center.y = center.y * 0.5F;
        textEntity.moveCenterTo(center);

        // redraw
        motionView.invalidate();

        startTextEntityEditing();
    }

    protected void removeTextEntity() {

        // Deletes whichever entity is selected.
        motionView.deletedSelectedEntity();
    }

    /**
     * Every new sticker starts with black text at size 0.075 in the provider's default typeface;
     * its text is filled in later through the editor.
     */
    @NonNull
    private TextLayer createTextLayer() {
        TextLayer textLayer = new TextLayer();
        Font font = new Font();
        font.setColor(Color.BLACK);
        font.setSize(0.075F);
        font.setTypeface(fontProvider.getDefaultFontName());
        textLayer.setFont(font);
        return textLayer;
    }


    /**
     * The view type decides both the dialog title and what a chosen color does: for a
     * RelativeLayout the color is stored in backgroundcolor and painted as its background,
     * otherwise it recolors the selected text entity.
     */
    public void setColorBackGround(final View view, int color) {
        final ColorPicker picker = new ColorPicker(this);
        if (view instanceof RelativeLayout) {
            picker.setTitle("Choose Background Color");
        } else {
            picker.setTitle("Choose Text Color");
        }
        picker.setRoundColorButton(true);
        picker.setDefaultColorButton(color);
        picker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                if (view instanceof RelativeLayout) {
                    backgroundcolor = color;
                    view.setBackgroundColor(color);
                } else {
                    final TextEntity textEntity = currentTextEntity();
                    if (textEntity != null) {
                        textEntity.getLayer().getFont().setColor(color);
                        textEntity.updateEntity();
                        motionView.invalidate();
                    }
                }
            }

            // Cancelling keeps the current background and text colors unchanged.
            @Override
            public void onCancel() {

            }
        });
        picker.show();
    }

}
