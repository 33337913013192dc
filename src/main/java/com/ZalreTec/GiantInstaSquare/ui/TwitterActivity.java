/*
 * Runs a collage editor screen. The user picks one of seven grid layouts, fills its cells from the
 * gallery or camera, sets the gap between cells and a background colour, and places movable text
 * on top. The result is saved as a 2800 by 980 image or shared to Twitter. Choosing a layout goes
 * through setLayout, which hides every grid, shows one, and rebinds the image, parent and, for
 * three of the layouts, parentmain arrays; all later margin, photo and colour code indexes into
 * these arrays. Photos are held twice: bitmap holds what the visible cells show, and the
 * seven-slot bitmapmain keeps a copy per cell index so photos come back after a layout change.
 * Text is edited through MotionView selection callbacks, panel buttons dispatched by onClick, and
 * the textChanged callback from TextEditorDialogFragment.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
 * Acts as the single click listener for the style icons and the text panel buttons, and receives
 * edited text from TextEditorDialogFragment. Almost all state lives in fields shared by the
 * layout, photo and text code below.
 */
public class TwitterActivity extends BaseActivity implements TextEditorDialogFragment.OnTextLayerCallback, View.OnClickListener {
    public static final int PHOTO_EDIT = 101;
    public static final int ADD_TEXT = 102;
    /**
     * onActivityResult matches this request code for a list of picked file paths. Camera captures
     * come back under the literal 202 instead.
     */
    protected static final int REQUEST_CODE_CHOOSE = 23;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progress)
    ProgressBar progress;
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
     * Seven grid containers in the same order as style1 to style7. Index n here, in styleSelected
     * and styleUnSelected, and the value n of valuecheck all name the same layout.
     */
    @BindViews({R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7})
    LinearLayout[] layout;
    @BindView(R.id.mainlayout)
    RelativeLayout mainlayout;
    @BindView(R.id.bottomlayout)
    protected HorizontalScrollView bottomlayout;
    @BindView(R.id.main_motion_text_entity_edit_panel)
    protected HorizontalScrollView textEntityEditPanel;
    @BindView(R.id.main_motion_view)
    protected MotionView motionView;
    /**
     * Cell containers of the current layout, rebuilt by each setValue method. Its length matches
     * what the matching setCollageMargin method indexes: 3, 3, 7, 5, 2, 2 and 3 for layouts 0 to
     * 6.
     */
    RelativeLayout[] parent;
    /**
     * Extra containers recoloured together with the background. Only setValue0, setValue3 and
     * setValue6 fill it. After a switch to another layout it keeps the last array built, and
     * setColorBackGround reads it only when valuecheck is 0, 3 or 6.
     */
    RelativeLayout[] parentmain;
    View viewmain;
    /**
     * Photo cells of the current layout, rebuilt along with parent. Index i here matches
     * bitmap[i], and a tap on this cell stores i in mCurrentValue.
     */
    TouchImageView[] image;
    InterstitialUtil interstitialUtil;
    /**
     * Last background colour picked, offered as the picker's preselected colour next time.
     */
    int backgroundcolor;
    /**
     * Icon resources indexed by layout 0 to 6; the matching entry of styleSelected marks the
     * active style.
     */
    int[] styleUnSelected = {R.mipmap.grid1, R.mipmap.grid2, R.mipmap.grid3, R.mipmap.grid4, R.mipmap.grid5, R.mipmap.grid6, R.mipmap.grid7};
    int[] styleSelected = {R.mipmap.grid1_press, R.mipmap.grid2_press, R.mipmap.grid3_press, R.mipmap.grid4_press, R.mipmap.grid5_press, R.mipmap.grid6_press, R.mipmap.grid7_press};
    /**
     * Index 0 to 6 of the active layout. setMarginToCollage dispatches on it, so it must be
     * updated before setLayout runs.
     */
    int valuecheck = 0;
    /**
     * Bitmaps shown by the current cells. Each layout change replaces it with a new array of
     * imageLengthCount entries.
     */
    Bitmap[] bitmap;
    /**
     * One persistent copy per cell index, sized 7 to fit the largest layout. The setValue methods
     * copy the first imageLengthCount entries into bitmap. So a photo in cell 2 survives a switch
     * from a three-cell to a seven-cell layout, and entries beyond a smaller layout are kept but
     * not shown.
     */
    Bitmap[] bitmapmain = new Bitmap[7];
    /**
     * Cell count of the current layout. Every setValue method overwrites it before use. It is
     * passed to the gallery chooser and compared with the number of picked photos.
     */
    int imageLengthCount = 5;
    /**
     * Index of the cell tapped last; single-photo and camera results are written to it.
     */
    int mCurrentValue = 0;
    AdView adView;
    private FontProvider fontProvider;
    private ImageUtility imageUtility;
    private String tag;
    /**
     * Gap in pixels applied to all four margins of the grid and of each cell. The plus and minus
     * actions keep it between 0 and 25.
     */
    int count = 1;
    private static final int IMAGE_CAPTURE = 208;
    /**
     * Content URI created just before the camera launches. The capture writes to it and the 202
     * result reads it back.
     */
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter);
        // Binding has to happen before any annotated view is used; the listener, layout and motion
        // view setup below all depend on it.
        ButterKnife.bind(this);
        // Installs the toolbar as the action bar that getSupportActionBar on the next line refers
        // to.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Shared interstitial helper, shown after a gallery result and after saving.
        interstitialUtil=InterstitialUtil.getInstance(this);
        adView = findViewById(R.id.adView);
        // Builds an ad request with test devices registered. Whether the banner is visible is
        // decided afterwards by showAdView.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);
        showAdView();
        setActionBarStyle();
        imageUtility = ImageUtility.getInstance();
        // Routes every style icon and text panel button to onClick.
        styleListener();
        // Shows layout 0 and builds its parent array. This must come before setCollage0Margin,
        // which reads parent[0] to parent[2] and would fail while the array is still null.
        setLayout(0);
        count = 1;
        // Applies the starting gap of 1 pixel to layout 0 and its three cells, then shows that
        // value in the count item.
        setCollage0Margin(count);
        setCountText(count);
        fontProvider = new FontProvider(this);
        // Starts from the black colour resource, so the first background picker preselects black.
        backgroundcolor = ContextCompat.getColor(this, R.color.black);
        // From here on, selection changes in the motion view switch between the bottom style bar
        // and the text panel.
        motionView.setMotionViewCallback(motionViewCallback);

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Shows the banner only when checkInternet reports a connection. Otherwise it is set to GONE
     * so it takes no space.
     */
    public void showAdView() {
        if (checkInternet())
            adView.setVisibility(View.VISIBLE);
        else
            adView.setVisibility(View.GONE);
    }

    /**
     * Overload that sets the banner's visibility from the flag, without checking connectivity.
     */
    public void showAdView(boolean flag) {
        if (flag)
            adView.setVisibility(View.VISIBLE);
        else
            adView.setVisibility(View.GONE);
    }

    /**
     * Sets which toolbar actions appear on this screen: done and reset are hidden; share, text,
     * group, plus, minus, count and background are shown. The title is also set here, so it is
     * applied again each time the menu is prepared.
     */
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
        getSupportActionBar().setTitle(R.string.twitter);
        return true;
    }

    /**
     * Only the home case returns directly. Every other case breaks and falls through, so the
     * superclass handler's result is returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home behaves like back, so an open text panel closes before the screen is left.
                onBackPressed();
                return true;
            case R.id.action_share:
                onDoneClick();
                break;
            case R.id.action_text:
                onTextClick();
                break;
            case R.id.action_background:
                // Opens the background picker on mainlayout with the last chosen colour
                // preselected.
                setColorBackGround(mainlayout, backgroundcolor);
                break;
            case R.id.action_minus:
                // Lower bound: at count 0 no decrement happens, so the gap never goes negative.
                // For example, count 1 becomes 0 and all margins become 0 pixels.
                if (count > 0 && count <= 25) {
                    --count;
                    setCountText(count);
                    setMarginToCollage(count);
                }
                break;
            case R.id.action_plus:
                // Upper bound: at 25 no increment happens, so margins stay within 0 to 25 pixels.
                // A press at 24 gives 25, and the next press does nothing.
                if (count >= 0 && count < 25) {
                    ++count;
                    setCountText(count);
                    setMarginToCollage(count);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the gap to the margin method of the active layout. A valuecheck outside 0 to 6
     * changes nothing.
     */
    private void setMarginToCollage(int count) {
        switch (valuecheck) {
            case 0:
                setCollage0Margin(count);
                break;
            case 1:
                setCollage1Margin(count);
                break;
            case 2:
                setCollage2Margin(count);
                break;
            case 3:
                setCollage3Margin(count);
                break;
            case 4:
                setCollage4Margin(count);
                break;
            case 5:
                setCollage5Margin(count);
                break;
            case 6:
                setCollage6Margin(count);
                break;
        }
    }

    /**
     * Sets the same gap on all four sides of layout 0's container and its three cell parents. Each
     * params object is passed back through setLayoutParams so that a new layout pass is requested.
     */
    private void setCollage0Margin(int count) {
        // The casts must match the params class each view really has. Here every view carries
        // RelativeLayout params; any other class would throw ClassCastException.
        RelativeLayout.LayoutParams layoutParamsFL = (RelativeLayout.LayoutParams) layout[0].getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFL1 = (RelativeLayout.LayoutParams) parent[0].getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFL2 = (RelativeLayout.LayoutParams) parent[1].getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFL3 = (RelativeLayout.LayoutParams) parent[2].getLayoutParams();
        layoutParamsFL.setMargins(count, count, count, count);
        layoutParamsFL1.setMargins(count, count, count, count);
        layoutParamsFL2.setMargins(count, count, count, count);
        layoutParamsFL3.setMargins(count, count, count, count);
        layout[0].setLayoutParams(layoutParamsFL);
        parent[0].setLayoutParams(layoutParamsFL1);
        parent[1].setLayoutParams(layoutParamsFL2);
        parent[2].setLayoutParams(layoutParamsFL3);
    }

    /**
     * Layout 1 differs from layout 0 only in that its cells carry LinearLayout params. The
     * container itself still uses RelativeLayout params.
     */
    private void setCollage1Margin(int count) {
        RelativeLayout.LayoutParams layoutParamsFL = (RelativeLayout.LayoutParams) layout[1].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL1 = (LinearLayout.LayoutParams) parent[0].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL2 = (LinearLayout.LayoutParams) parent[1].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL3 = (LinearLayout.LayoutParams) parent[2].getLayoutParams();
        layoutParamsFL.setMargins(count, count, count, count);
        layoutParamsFL1.setMargins(count, count, count, count);
        layoutParamsFL2.setMargins(count, count, count, count);
        layoutParamsFL3.setMargins(count, count, count, count);
        layout[1].setLayoutParams(layoutParamsFL);
        parent[0].setLayoutParams(layoutParamsFL1);
        parent[1].setLayoutParams(layoutParamsFL2);
        parent[2].setLayoutParams(layoutParamsFL3);
    }

    /**
     * Layout 2 has seven cells, all with LinearLayout params, matching the seven-entry parent
     * array built in setValue2.
     */
    private void setCollage2Margin(int count) {
        RelativeLayout.LayoutParams layoutParamsFL = (RelativeLayout.LayoutParams) layout[2].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL1 = (LinearLayout.LayoutParams) parent[0].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL2 = (LinearLayout.LayoutParams) parent[1].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL3 = (LinearLayout.LayoutParams) parent[2].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL4 = (LinearLayout.LayoutParams) parent[3].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL5 = (LinearLayout.LayoutParams) parent[4].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL6 = (LinearLayout.LayoutParams) parent[5].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL7 = (LinearLayout.LayoutParams) parent[6].getLayoutParams();
        layoutParamsFL.setMargins(count, count, count, count);
        layoutParamsFL1.setMargins(count, count, count, count);
        layoutParamsFL2.setMargins(count, count, count, count);
        layoutParamsFL3.setMargins(count, count, count, count);
        layoutParamsFL4.setMargins(count, count, count, count);
        layoutParamsFL5.setMargins(count, count, count, count);
        layoutParamsFL6.setMargins(count, count, count, count);
        layoutParamsFL7.setMargins(count, count, count, count);
        layout[2].setLayoutParams(layoutParamsFL);
        parent[0].setLayoutParams(layoutParamsFL1);
        parent[1].setLayoutParams(layoutParamsFL2);
        parent[2].setLayoutParams(layoutParamsFL3);
        parent[3].setLayoutParams(layoutParamsFL4);
        parent[4].setLayoutParams(layoutParamsFL5);
        parent[5].setLayoutParams(layoutParamsFL6);
        parent[6].setLayoutParams(layoutParamsFL7);
    }

    /**
     * Layout 3 has five cells with RelativeLayout params, matching the five-entry parent array
     * from setValue3.
     */
    private void setCollage3Margin(int count) {
        RelativeLayout.LayoutParams layoutParamsFL = (RelativeLayout.LayoutParams) layout[3].getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFL1 = (RelativeLayout.LayoutParams) parent[0].getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFL2 = (RelativeLayout.LayoutParams) parent[1].getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFL3 = (RelativeLayout.LayoutParams) parent[2].getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFL4 = (RelativeLayout.LayoutParams) parent[3].getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFL5 = (RelativeLayout.LayoutParams) parent[4].getLayoutParams();
        layoutParamsFL.setMargins(count, count, count, count);
        layoutParamsFL1.setMargins(count, count, count, count);
        layoutParamsFL2.setMargins(count, count, count, count);
        layoutParamsFL3.setMargins(count, count, count, count);
        layoutParamsFL4.setMargins(count, count, count, count);
        layoutParamsFL5.setMargins(count, count, count, count);
        layout[3].setLayoutParams(layoutParamsFL);
        parent[0].setLayoutParams(layoutParamsFL1);
        parent[1].setLayoutParams(layoutParamsFL2);
        parent[2].setLayoutParams(layoutParamsFL3);
        parent[3].setLayoutParams(layoutParamsFL4);
        parent[4].setLayoutParams(layoutParamsFL5);
    }

    /**
     * Layout 4 has two cells with LinearLayout params.
     */
    private void setCollage4Margin(int count) {
        RelativeLayout.LayoutParams layoutParamsFL = (RelativeLayout.LayoutParams) layout[4].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL1 = (LinearLayout.LayoutParams) parent[0].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL2 = (LinearLayout.LayoutParams) parent[1].getLayoutParams();
        layoutParamsFL.setMargins(count, count, count, count);
        layoutParamsFL1.setMargins(count, count, count, count);
        layoutParamsFL2.setMargins(count, count, count, count);
        layout[4].setLayoutParams(layoutParamsFL);
        parent[0].setLayoutParams(layoutParamsFL1);
        parent[1].setLayoutParams(layoutParamsFL2);
    }

    /**
     * Layout 5, like layout 4, has two cells with LinearLayout params.
     */
    private void setCollage5Margin(int count) {
        RelativeLayout.LayoutParams layoutParamsFL = (RelativeLayout.LayoutParams) layout[5].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL1 = (LinearLayout.LayoutParams) parent[0].getLayoutParams();
        LinearLayout.LayoutParams layoutParamsFL2 = (LinearLayout.LayoutParams) parent[1].getLayoutParams();
        layoutParamsFL.setMargins(count, count, count, count);
        layoutParamsFL1.setMargins(count, count, count, count);
        layoutParamsFL2.setMargins(count, count, count, count);
        layout[5].setLayoutParams(layoutParamsFL);
        parent[0].setLayoutParams(layoutParamsFL1);
        parent[1].setLayoutParams(layoutParamsFL2);
    }

    /**
     * Layout 6 has three cells with RelativeLayout params, the same shape as layout 0.
     */
    private void setCollage6Margin(int count) {
        RelativeLayout.LayoutParams layoutParamsFL = (RelativeLayout.LayoutParams) layout[6].getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFL1 = (RelativeLayout.LayoutParams) parent[0].getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFL2 = (RelativeLayout.LayoutParams) parent[1].getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsFL3 = (RelativeLayout.LayoutParams) parent[2].getLayoutParams();
        layoutParamsFL.setMargins(count, count, count, count);
        layoutParamsFL1.setMargins(count, count, count, count);
        layoutParamsFL2.setMargins(count, count, count, count);
        layoutParamsFL3.setMargins(count, count, count, count);
        layout[6].setLayoutParams(layoutParamsFL);
        parent[0].setLayoutParams(layoutParamsFL1);
        parent[1].setLayoutParams(layoutParamsFL2);
        parent[2].setLayoutParams(layoutParamsFL3);
    }

    /**
     * All these views share this activity as their listener, so onClick tells them apart by view
     * id.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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

            case R.id.text_entity_font_size_increase:
                increaseTextEntitySize();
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
            // Unlike the other panel buttons, this one adds a new text entity instead of acting on
            // the selected one.
            case R.id.text_entity_ad_text:
                addTextSticker();
                break;
        }

    }

    /**
     * Resets all seven icons to unselected, so setLayout only needs to mark one.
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
     * Hides all seven grids; setLayout then shows only the chosen one.
     */
    private void setLayoutVisibility() {
        for (int j = 0; j < layout.length; j++) {
            layout[j].setVisibility(View.GONE);

        }
    }

    /**
     * The order matters. Icons and visibility are reset first, then the chosen grid and icon are
     * shown, then its setValue method rebinds the arrays. position must be 0 to 6, because
     * layout[position] is read before the branch.
     */
    private void setLayout(int position) {
        setStyleicon();
        setLayoutVisibility();
        layout[position].setVisibility(View.VISIBLE);
        if (position == 0) {
            style1.setImageResource(styleSelected[position]);
            setValue0();
        } else if (position == 1) {
            style2.setImageResource(styleSelected[position]);
            setValue1();
        } else if (position == 2) {
            style3.setImageResource(styleSelected[position]);
            setValue2();
        } else if (position == 3) {
            style4.setImageResource(styleSelected[position]);
            setValue3();
        } else if (position == 4) {
            style5.setImageResource(styleSelected[position]);
            setValue4();
        } else if (position == 5) {
            style6.setImageResource(styleSelected[position]);
            setValue5();
        } else if (position == 6) {
            style7.setImageResource(styleSelected[position]);
            setValue6();
        }
    }

    /**
     * Rebinds the shared arrays to layout 0's three cells, applies the current gap and restores
     * saved photos. Each cell is set to record its index when tapped and then offer the photo
     * options.
     */
    private void setValue0() {
        image = new TouchImageView[3];
        parent = new RelativeLayout[3];
        image[0] = findViewById(R.id.layout1backimage1);
        image[1] = findViewById(R.id.layout1backimage2);
        image[2] = findViewById(R.id.layout1backimage3);
        parent[0] = findViewById(R.id.layout1ImageParent1);
        parent[1] = findViewById(R.id.layout1ImageParent2);
        parent[2] = findViewById(R.id.layout1ImageParent3);
        // Only layouts 0, 3 and 6 fill parentmain, the extra containers that setColorBackGround
        // recolours along with the main background.
        parentmain = new RelativeLayout[2];
        parentmain[0] = findViewById(R.id.parentlayout1image2);
        parentmain[1] = findViewById(R.id.parentlayout1image3);
        // Needs parent to be filled first, which the lines above ensure.
        setMarginToCollage(count);
        imageLengthCount = image.length;
        bitmap = new Bitmap[imageLengthCount];
        // Restores photos carried over from other layouts. Slot i is copied only when it lies
        // within this layout's cell count and holds a bitmap. With 3 cells the loop still runs
        // over all 7 slots but uses at most slots 0 to 2.
        if (this.bitmapmain != null && this.bitmapmain.length > 0) {
            for (int i = 0; i < this.bitmapmain.length; i++) {
                if (i <= imageLengthCount - 1 && this.bitmapmain[i] != null) {
                    // The cell gets its own immutable copy, so recycling bitmap entries later
                    // leaves the bitmapmain originals intact.
                    bitmap[i] = this.bitmapmain[i].copy(this.bitmapmain[i].getConfig(), false);
                    image[i].setImageBitmap(bitmap[i]);
                }
            }
        }
        // A single tap stores which cell was touched before showing the photo options, so a later
        // camera or partial gallery result knows which slot to fill.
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
     * Same steps as setValue0, for layout 1's three cells, but without a parentmain array.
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
        if (this.bitmapmain != null && this.bitmapmain.length > 0) {
            for (int i = 0; i < this.bitmapmain.length; i++) {
                if (i <= imageLengthCount - 1 && this.bitmapmain[i] != null) {
                    bitmap[i] = this.bitmapmain[i].copy(this.bitmapmain[i].getConfig(), false);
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
     * Layout 2 is the largest, with seven cells, so it can show every slot of bitmapmain.
     */
    private void setValue2() {

        image = new TouchImageView[7];
        image[0] = findViewById(R.id.layout3backimage1);
        image[1] = findViewById(R.id.layout3backimage2);
        image[2] = findViewById(R.id.layout3backimage3);
        image[3] = findViewById(R.id.layout3backimage4);
        image[4] = findViewById(R.id.layout3backimage5);
        image[5] = findViewById(R.id.layout3backimage6);
        image[6] = findViewById(R.id.layout3backimage7);
        parent = new RelativeLayout[7];
        parent[0] = findViewById(R.id.layout3ImageParent1);
        parent[1] = findViewById(R.id.layout3ImageParent2);
        parent[2] = findViewById(R.id.layout3ImageParent3);
        parent[3] = findViewById(R.id.layout3ImageParent4);
        parent[4] = findViewById(R.id.layout3ImageParent5);
        parent[5] = findViewById(R.id.layout3ImageParent6);
        parent[6] = findViewById(R.id.layout3ImageParent7);
        imageLengthCount = image.length;
        setMarginToCollage(count);
        bitmap = new Bitmap[imageLengthCount];
        if (this.bitmapmain != null && this.bitmapmain.length > 0) {
            for (int i = 0; i < this.bitmapmain.length; i++) {
                if (i <= imageLengthCount - 1 && this.bitmapmain[i] != null) {
                    bitmap[i] = this.bitmapmain[i].copy(this.bitmapmain[i].getConfig(), false);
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
        image[5].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 5;
                showSnackBar();


            }
        });
        image[6].setOnSingleTouchListener(new TouchImageView.OnSingleTouch() {
            @Override
            public void onSingleTouch() {
                mCurrentValue = 6;
                showSnackBar();


            }
        });
    }

    /**
     * Layout 3 has five cells and four parentmain containers, the most that setColorBackGround
     * recolours.
     */
    private void setValue3() {
        image = new TouchImageView[5];
        image[0] = findViewById(R.id.layout4backimage1);
        image[1] = findViewById(R.id.layout4backimage2);
        image[2] = findViewById(R.id.layout4backimage3);
        image[3] = findViewById(R.id.layout4backimage4);
        image[4] = findViewById(R.id.layout4backimage5);
        parent = new RelativeLayout[5];
        parent[0] = findViewById(R.id.layout4ImageParent1);
        parent[1] = findViewById(R.id.layout4ImageParent2);
        parent[2] = findViewById(R.id.layout4ImageParent3);
        parent[3] = findViewById(R.id.layout4ImageParent4);
        parent[4] = findViewById(R.id.layout4ImageParent5);
        parentmain = new RelativeLayout[4];
        parentmain[0] = findViewById(R.id.parentlayout4image2);
        parentmain[1] = findViewById(R.id.parentlayout4image3);
        parentmain[2] = findViewById(R.id.parentlayout4image4);
        parentmain[3] = findViewById(R.id.parentlayout4image5);
        imageLengthCount = image.length;
        setMarginToCollage(count);
        bitmap = new Bitmap[imageLengthCount];
        if (this.bitmapmain != null && this.bitmapmain.length > 0) {
            for (int i = 0; i < this.bitmapmain.length; i++) {
                if (i <= imageLengthCount - 1 && this.bitmapmain[i] != null) {
                    bitmap[i] = this.bitmapmain[i].copy(this.bitmapmain[i].getConfig(), false);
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
     * Layout 4 shows two cells, so only bitmapmain slots 0 and 1 are restored.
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
        if (this.bitmapmain != null && this.bitmapmain.length > 0) {
            for (int i = 0; i < this.bitmapmain.length; i++) {
                if (i <= imageLengthCount - 1 && this.bitmapmain[i] != null) {
                    bitmap[i] = this.bitmapmain[i].copy(this.bitmapmain[i].getConfig(), false);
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
    }

    /**
     * Layout 5 also shows two cells, filled from slots 0 and 1.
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
        if (this.bitmapmain != null && this.bitmapmain.length > 0) {
            for (int i = 0; i < this.bitmapmain.length; i++) {
                if (i <= imageLengthCount - 1 && this.bitmapmain[i] != null) {
                    bitmap[i] = this.bitmapmain[i].copy(this.bitmapmain[i].getConfig(), false);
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
    }

    /**
     * Layout 6 mirrors layout 0: three cells and two parentmain containers.
     */
    private void setValue6() {
        image = new TouchImageView[3];
        parent = new RelativeLayout[3];
        image[0] = findViewById(R.id.layout7backimage1);
        image[1] = findViewById(R.id.layout7backimage2);
        image[2] = findViewById(R.id.layout7backimage3);
        parent[0] = findViewById(R.id.layout7ImageParent1);
        parent[1] = findViewById(R.id.layout7ImageParent2);
        parent[2] = findViewById(R.id.layout7ImageParent3);
        parentmain = new RelativeLayout[2];
        parentmain[0] = findViewById(R.id.parentlayout7image2);
        parentmain[1] = findViewById(R.id.parentlayout7image3);
        imageLengthCount = image.length;
        setMarginToCollage(count);
        bitmap = new Bitmap[imageLengthCount];
        if (this.bitmapmain != null && this.bitmapmain.length > 0) {
            for (int i = 0; i < this.bitmapmain.length; i++) {
                if (i <= imageLengthCount - 1 && this.bitmapmain[i] != null) {
                    bitmap[i] = this.bitmapmain[i].copy(this.bitmapmain[i].getConfig(), false);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Reads the paths from the "result" extra. A missing or empty list does nothing, not
            // even the interstitial.
            ArrayList<String> mSelected = data.getStringArrayListExtra("result");
            if (mSelected != null && mSelected.size() > 0) {
                // A selection whose size equals the cell count fills every cell in order. Any
                // other size is placed starting at the tapped cell.
                if (mSelected.size() == imageLengthCount) {
                    progress.setVisibility(View.VISIBLE);
                    // Old display bitmaps are recycled before the array is replaced, freeing their
                    // pixel memory. Entries that are null or already recycled are skipped.
                    if (bitmap.length > 0 && bitmap != null) {
                        for (int i = 0; i < bitmap.length; i++) {
                            if (bitmap[i] != null && !bitmap[i].isRecycled()) {
                                bitmap[i].recycle();
                            }
                        }
                    }
                    bitmap = new Bitmap[imageLengthCount];
                    for (int i = 0; i < imageLengthCount; i++) {
                        // Each path is decoded by checkExifAndManageRotation. The result is shown
                        // as it is, and a separate copy goes into bitmapmain so it outlives this
                        // bitmap array.
                        bitmap[i] = ImageUtility.getInstance().checkExifAndManageRotation(mSelected.get(i), 3);
                        bitmapmain[i] = bitmap[i].copy(bitmap[i].getConfig(), false);
                        image[i].setImageBitmap(bitmap[i]);
                    }
                    progress.setVisibility(View.GONE);
                } else {
                    // Partial selection: the first path always goes to the tapped cell. It is then
                    // removed so the remaining paths are indexed from 0.
                    bitmap[mCurrentValue] = ImageUtility.getInstance().checkExifAndManageRotation(mSelected.get(0), 3);
                    bitmapmain[mCurrentValue] = bitmap[mCurrentValue].copy(bitmap[mCurrentValue].getConfig(), false);
                    image[mCurrentValue].setImageBitmap(bitmap[mCurrentValue]);

                    mSelected.remove(0);
                    if (mSelected != null && mSelected.size() > 0) {
                        // Remaining path i fills cell i, except that when i equals the tapped cell
                        // it goes to the last cell. Example: five cells, cell 0 tapped, paths p1,
                        // p2 and p3. p1 fills cell 0, then p2 (i 0, equal to the tapped cell)
                        // fills cell 4, and p3 fills cell 1.
                        for (int i = 0; i < mSelected.size(); i++) {
                            if (mCurrentValue == i) {
                                bitmap[(image.length - 1)] = ImageUtility.getInstance().checkExifAndManageRotation(mSelected.get(i), 3);
                                bitmapmain[(image.length - 1)] = bitmap[(image.length - 1)].copy(bitmap[(image.length - 1)].getConfig(), false);
                                image[image.length - 1].setImageBitmap(bitmap[image.length - 1]);
                            } else {
                                bitmap[i] = ImageUtility.getInstance().checkExifAndManageRotation(mSelected.get(i), 3);
                                bitmapmain[i] = bitmap[i].copy(bitmap[i].getConfig(), false);
                                image[i].setImageBitmap(bitmap[i]);
                            }

                        }

                    }
                }
                // An interstitial follows any non-empty gallery result, whichever branch filled
                // the cells.
                interstitialUtil.showInterstitial(this);
            }
        } else if (requestCode == 202 && resultCode == RESULT_OK) {
            // The camera wrote to imageUri, so its file path is resolved and decoded into the
            // tapped cell. A null imageUri leaves the cell unchanged.
            if (imageUri != null) {
                String path = AppUtilityMethods.getPath(this, imageUri);
                bitmap[mCurrentValue] = ImageUtility.getInstance().checkExifAndManageRotation(path, 3);
                bitmapmain[mCurrentValue] = bitmap[mCurrentValue].copy(bitmap[mCurrentValue].getConfig(), false);
                image[mCurrentValue].setImageBitmap(bitmap[mCurrentValue]);
            }

        }
    }

    /**
     * Shows a short snackbar whose own text is hidden and replaced by an inflated view offering
     * camera and gallery. Both options act on the cell stored in mCurrentValue.
     */
    public void showSnackBar() {
        // The message is empty because the built-in text view is made invisible just below.
        Snackbar snackbar = Snackbar.make(this.mainlayout, "", Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        View textView = layout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated with no root, so the view gets no parent layout params; addView then supplies
        // default ones.
        View snackView = mInflater.inflate(R.layout.snackbarlayout, null);
        TextView camera = snackView.findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continues only when checkStoragePermission reports the permission as held;
                // otherwise this tap does nothing more.
                boolean permissionGranted = PermissionsUtility.getInstance().checkStoragePermission(TwitterActivity.this);
                if (permissionGranted) {
                    // Creates an empty MediaStore image row first, so the camera has a content URI
                    // to write the full-size photo to through EXTRA_OUTPUT.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New_Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    try {
                        // Request code 202 is the one onActivityResult checks for the captured
                        // photo.
                        startActivityForResult(intent, 202);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        // If no camera app exists, the empty row inserted above is deleted so no
                        // blank entry stays in the media store.
                        getContentResolver().delete(imageUri, null, null);
                        Toast.makeText(TwitterActivity.this, "No camera app found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        TextView gallery = snackView.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current layout's cell count to openGallery.
                openGallery(imageLengthCount, false, true);
            }
        });
        // Index 0 places the custom view first in the snackbar layout, ahead of its built-in
        // children.
        layout.addView(snackView, 0);
        snackbar.show();

    }

    @Override
    public void onBackPressed() {
        // A visibility of 0 is View.VISIBLE. While the text panel shows, back closes it, deselects
        // the entity and restores the style bar instead of leaving the screen.
        if (this.textEntityEditPanel.getVisibility() == 0) {
            motionView.unselectEntity();
            this.textEntityEditPanel.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            setTextItem(false);
            motionView.acheck = false;
        } else

            super.onBackPressed();

    }

    @Override
    public void textChanged(String text) {
        TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            TextLayer textLayer = textEntity.getLayer();
            if (!text.equals(textLayer.getText())) {
                textLayer.setText(text);
                // The entity is rebuilt from its changed layer before invalidate, so the redraw
                // shows the new text.
                textEntity.updateEntity();
                motionView.invalidate();
            }
        }
    }

    /**
     * Recycles every live bitmap in both arrays. The display bitmaps are separate copies of
     * bitmapmain, so each set has to be recycled on its own.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.bitmapmain != null && this.bitmapmain.length > 0) {
            for (int i = 0; i < this.bitmapmain.length; i++) {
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
     * Clears any entity selection before capturing, then offers two choices: save to the gallery
     * or share to Twitter. Both choices capture mainlayout, trim the capture and scale it to 2800
     * by 980 pixels.
     */
    public void onDoneClick() {
        motionView.unselectEntity();
        new AlertDialog.Builder(this)
                .setTitle("Share Image")
                .setMessage("What you want to do?")
                .setPositiveButton("Save to Gallery", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is dismissed before the capture, which can take a moment for
                        // a large layout.
                        dialog.cancel();
                        // A drawable in the first cell is the only check for a chosen image;
                        // without one the user gets a snackbar instead.
                        if (image[0].getDrawable() != null) {
                            Bitmap bitmapTrim = ImageUtility.getInstance().loadBitmapFromView(mainlayout);
                            Bitmap trimmedBitmap = ImageUtility.TrimBitmap(bitmapTrim);
                            // The fixed target stretches the trimmed capture to 2800 by 980, a
                            // 20:7 ratio, whatever proportions the capture had.
                            Bitmap resizedBitmap = Bitmap.createScaledBitmap(trimmedBitmap, 2800, 980, true);
                            // The saved path is registered with the gallery, then passed to
                            // ShareActivity under the "path" extra.
                            String path = ImageUtility.getInstance().saveBitmap(resizedBitmap, null);
                            ImageUtility.getInstance().updateGallery(TwitterActivity.this, path);
                            Intent intent = new Intent(TwitterActivity.this, ShareActivity.class);
                            intent.putExtra("path", path);
                            startActivity(intent);
                            // The interstitial is requested after ShareActivity has been started.
                            interstitialUtil.showInterstitial(TwitterActivity.this);
                        } else
                            Snackbar.make(mainlayout, "Select a image in collage", Snackbar.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Share Image To Twitter", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (image[0].getDrawable() != null) {
                            Bitmap bitmapTrim = ImageUtility.getInstance().loadBitmapFromView(mainlayout);
                            Bitmap trimmedBitmap = ImageUtility.TrimBitmap(bitmapTrim);
                            Bitmap resizedBitmap = Bitmap.createScaledBitmap(trimmedBitmap, 2800, 980, true);
                            // For sharing, the image goes through saveBitmapToTemp under the name
                            // tempshare instead of saveBitmap, and no gallery update follows.
                            String path = ImageUtility.getInstance().saveBitmapToTemp(resizedBitmap, "tempshare");
                            // mainlayout is passed along with the path to shareImageOnTwitter.
                            AppUtilityMethods.getInstance().shareImageOnTwitter(TwitterActivity.this, path, mainlayout);
                        } else
                            Snackbar.make(mainlayout, "Select a image in collage", Snackbar.LENGTH_SHORT).show();
                    }
                }).create().show();
    }

    /**
     * Grows the selected text's font by a step of 0.008, which is small next to the default size
     * of 0.075 from createTextLayer, then rebuilds and redraws the entity. Nothing happens when no
     * text is selected.
     */
    private void increaseTextEntitySize() {
        TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            textEntity.getLayer().getFont().increaseSize(0.008f);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * Mirror of increaseTextEntitySize, using the same 0.008 step.
     */
    private void decreaseTextEntitySize() {
        TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            textEntity.getLayer().getFont().decreaseSize(0.008f);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * Opens the shared colour picker with the text's current colour preselected.
     * setColorBackGround treats any view that is not a RelativeLayout as a request to recolour the
     * selected text.
     */
    private void changeTextEntityColor() {
        TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            int currentColor = textEntity.getLayer().getFont().getColor();
            setColorBackGround(motionView, currentColor);
        }
    }

    /**
     * Lists the provider's font names in a dialog. The chosen position is looked up in the same
     * list the adapter shows, so the two always stay in the same order.
     */
    private void changeTextEntityFont() {
        final List<String> fonts = fontProvider.getFontNames();
        final FontsAdapter fontsAdapter = new FontsAdapter(this, fonts, fontProvider);
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_font)
                .setAdapter(fontsAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The entity is looked up again at click time, so if the selection was
                        // cleared while the dialog was open, nothing changes.
                        final TextEntity textEntity = currentTextEntity();
                        if (textEntity != null) {
                            textEntity.getLayer().getFont().setTypeface(fonts.get(which));
                            textEntity.updateEntity();
                            motionView.invalidate();
                        }
                    }
                }).show();
    }

    /**
     * Opens the editor dialog with the current text. Edits return through textChanged, which
     * applies them to whichever text entity is selected at that moment.
     */
    private void startTextEntityEditing() {
        TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            TextLayer textLayer = textEntity.getLayer();
            TextEditorDialogFragment fragment = TextEditorDialogFragment.getInstance(textLayer.getText());
            fragment.show(getSupportFragmentManager(), TextEditorDialogFragment.class.getName());
        }
    }

    /**
     * Returns the selection only when it is a TextEntity. A null motionView, no selection, or
     * another entity type all give null, and every caller checks for that.
     */
    private TextEntity currentTextEntity() {
        if (motionView != null && motionView.getSelectedEntity() instanceof TextEntity) {
            return (TextEntity) motionView.getSelectedEntity();
        } else {
            return null;
        }
    }

    /**
     * Toggles text mode. If the panel is showing, it is closed as onBackPressed does. Otherwise
     * the style bar is hidden, the panel is shown and motionView.acheck is set to true.
     */
    public void onTextClick() {
        if (this.textEntityEditPanel.getVisibility() == 0) {
            motionView.unselectEntity();
            this.textEntityEditPanel.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            setTextItem(false);
            motionView.acheck = false;
        } else {
            motionView.acheck = true;
            setTextItem(true);
            bottomlayout.setVisibility(View.GONE);
            this.textEntityEditPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a default text layer and sizes the entity to the motion view's current width and
     * height. After adding the entity, it halves the centre's y so the text sits higher: a centre
     * at y 800 moves to y 400, with x unchanged.
     */
    protected void addTextSticker() {
        TextLayer textLayer = createTextLayer();
        TextEntity textEntity = new TextEntity(textLayer, motionView.getWidth(), motionView.getHeight(), fontProvider);
        motionView.addEntityAndPosition(textEntity);
        PointF center = textEntity.absoluteCenter();
        center.y *= .5F;
        textEntity.moveCenterTo(center);
        motionView.invalidate();
        // The editor opens only if currentTextEntity finds a selected text entity at this point.
        startTextEntityEditing();
    }

    protected void removeTextEntity() {
        // Delete the currently selected entity
        motionView.deletedSelectedEntity();
    }

    /**
     * Defaults for new text: opaque black (alpha byte ff), size 0.075 and the provider's default
     * font name.
     */
    private TextLayer createTextLayer() {
        TextLayer textLayer = new TextLayer();
        Font font = new Font();
        font.setColor(0xff000000);
        font.setSize(0.075F);
        font.setTypeface(fontProvider.getDefaultFontName());
        textLayer.setFont(font);
        return textLayer;
    }

    /**
     * Keeps the bottom bars in step with the selection. Selecting a text entity shows the text
     * panel and sets acheck to true. Any other entity, including null, takes the else branch,
     * which restores the style bar and sets acheck to false.
     */
    private final MotionView.MotionViewCallback motionViewCallback = new MotionView.MotionViewCallback() {
        @Override
        public void onEntitySelected(MotionEntity entity) {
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
        public void onEntityDoubleTap(MotionEntity entity) {
            startTextEntityEditing();
        }
    };

    /**
     * Opens a colour picker whose effect depends on the view passed in. A RelativeLayout such as
     * mainlayout gets its background recoloured; any other view makes the choice recolour the
     * selected text. The parameter shadows the field of the same name, so the field is written
     * through TwitterActivity.this.
     */
    public void setColorBackGround(final View view, int backgroundcolor) {
        final ColorPicker colorPicker = new ColorPicker(this);
        if (view instanceof RelativeLayout)
            colorPicker.setTitle("Choose Background Color");
        else
            colorPicker.setTitle("Choose Text Color");
        colorPicker.setRoundColorButton(true);
        // Preselects the colour passed in: the stored background colour or the text's current
        // colour.
        colorPicker.setDefaultColorButton(backgroundcolor);
        colorPicker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                if (view instanceof RelativeLayout) {
                    TwitterActivity.this.backgroundcolor = color;
                    view.setBackgroundColor(color);
                    // Layouts 0 and 6 have two extra containers and layout 3 has four, which are
                    // recoloured to match. Other layouts skip this step.
                    if (valuecheck == 0 || valuecheck == 6) {
                        parentmain[0].setBackgroundColor(color);
                        parentmain[1].setBackgroundColor(color);
                    } else if (valuecheck == 3) {
                        parentmain[0].setBackgroundColor(color);
                        parentmain[1].setBackgroundColor(color);
                        parentmain[2].setBackgroundColor(color);
                        parentmain[3].setBackgroundColor(color);
                    }
                } else {
                    // The selection is read when the colour is chosen, so if nothing is selected
                    // by then, the choice has no effect.
                    final TextEntity textEntity = currentTextEntity();
                    if (textEntity != null) {
                        textEntity.getLayer().getFont().setColor(color);
                        textEntity.updateEntity();
                        motionView.invalidate();
                    }
                }
            }

            // Cancelling keeps the previous colour, with no state changed.
            @Override
            public void onCancel() {
            }
        }).show();

    }

}
