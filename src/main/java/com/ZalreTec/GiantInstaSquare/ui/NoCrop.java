/*
 * Shows one chosen image in a square box as wide as the screen. The user can lay movable text over
 * it, switch to a shadowed version of the image, pan and zoom it, pick a background color, and
 * then save or share the composed square. onCreate takes the first path from the SELECTED_IMAGES
 * argument and loads the bitmap through ImageUtility, and onViewCreated sizes the box and shows
 * it. A MotionView holds the text entities: each text tool changes the selected entity, updates it
 * and redraws, and the callback shows the edit panel only while a text entity is selected.
 * zoomCheck switches the image between fixed and pan-and-zoom modes and sets motionView.acheck to
 * match.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.adapter.FontsAdapter;
import com.ZalreTec.GiantInstaSquare.baseclass.BaseActivity;
import com.ZalreTec.GiantInstaSquare.fragment.TextEditorDialogFragment;
import com.ZalreTec.GiantInstaSquare.utility.AppUtilityMethods;
import com.ZalreTec.GiantInstaSquare.utility.ImageUtility;
import com.ZalreTec.GiantInstaSquare.utils.FontProvider;
import com.ZalreTec.GiantInstaSquare.utils.InterstitialUtil;
import com.ZalreTec.GiantInstaSquare.viewmodel.Font;
import com.ZalreTec.GiantInstaSquare.viewmodel.TextLayer;
import com.ZalreTec.GiantInstaSquare.widget.MotionView;
import com.ZalreTec.GiantInstaSquare.widget.entity.MotionEntity;
import com.ZalreTec.GiantInstaSquare.widget.entity.TextEntity;
import com.ZalreTec.GiantInstaSquare.zoom.ZoomageView;

import java.util.List;

import petrov.kristiyan.colorpicker.ColorPicker;

public class NoCrop extends Fragment {

    String path;
    Bitmap photo;
    @BindView(R.id.image)
    ZoomageView image;
    @BindView(R.id.zoom)
    ImageView zoom;
    @BindView(R.id.mainlayout)
    RelativeLayout mainlayout;
    @BindView(R.id.main_motion_view)
    protected MotionView motionView;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.main_motion_text_entity_edit_panel)
    protected HorizontalScrollView textEntityEditPanel;
    /**
     * width is the side of the square box and the target size in resize.
     */
    int width, height;
    int backgroundcolor;
    /**
     * true means the image is locked and cannot zoom or pan; the zoom button flips it.
     */
    boolean zoomCheck = true;
    /**
     * true means the plain photo is showing, and false means the shadow version is.
     */
    boolean shadowcheck = true;
    int resizeCheck = 1;
    private FontProvider fontProvider;
    InterstitialUtil interstitialUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialUtil = InterstitialUtil.getInstance(getActivity());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        // Only the first selected path is used. An empty list would throw here.
        if (getArguments().containsKey("SELECTED_IMAGES")) {
            List<String> selectedMediaUris = getArguments().getStringArrayList("SELECTED_IMAGES");
            path = selectedMediaUris.get(0);
        }
        ImageUtility imageUtility = ImageUtility.getInstance();
        // The bitmap is loaded before the view exists so that setLayoutParams can show it right
        // away.
        photo = imageUtility.checkExifAndManageRotation(path);
    }

    /**
     * Fits the image in a square as wide as the screen, keeping its aspect ratio. With width 1080,
     * a 2000x1000 image becomes 1080x540. A 500x2000 image becomes 270x1080. Images smaller than
     * the box are scaled up, and sizes are truncated to int.
     */
    public Bitmap resize(Bitmap image) {
        float originalWidth = image.getWidth(), originalHeight = image.getHeight();
        float maxWidth = width, maxHeight = width;
        float ratioBitmap = originalWidth / originalHeight;
        float ratioInverse = originalHeight / originalWidth;
        // A square image takes this branch, so on a 1080-wide screen an 800x800 image becomes
        // 1080x1080.
        if (originalWidth >= originalHeight) {
            maxHeight = maxWidth * ratioInverse;
        } else {
            maxWidth = maxHeight * ratioBitmap;
        }
        image = Bitmap.createScaledBitmap(image, (int) maxWidth, (int) maxHeight, false);
        return image;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host may be either SubActivity or MainActivity, and each shows its banner only when
        // it is online.
        if (getActivity() instanceof SubActivity)
            ((SubActivity) getActivity()).showAdView();
        else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).showAdView();
        View v = inflater.inflate(R.layout.nocrop, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setLayoutParams();

        fontProvider = new FontProvider(getActivity());

        // White is the color preselected the first time the background picker opens.
        backgroundcolor = ContextCompat.getColor(getActivity(), R.color.white);

        motionView.setMotionViewCallback(motionViewCallback);
    }

    /**
     * Makes both the outer layout and the image width x width pixels, so a 1080-pixel-wide screen
     * gets a 1080x1080 canvas. photo is fitted inside it with FIT_CENTER, so none of it is
     * cropped.
     */
    private void setLayoutParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainlayout.getLayoutParams();
        params.height = width;
        params.width = width;
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params1.height = width;
        params1.width = width;
        mainlayout.setLayoutParams(params);
        image.setLayoutParams(params1);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(photo);
    }

    @OnClick({R.id.resize, R.id.text_entity_cancel, R.id.text_entity_font_size_decrease, R.id.text_entity_font_size_increase, R.id.text_entity_color_change, R.id.text_entity_font_change, R.id.text_entity_edit, R.id.zoom, R.id.color})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.resize:
                if (shadowcheck) {
                    shadowcheck = false;
                    // extractAlpha gives the photo's opaque area blurred outward with radius 10,
                    // and it writes into offsetXY where that mask sits relative to the photo.
                    // Because the blur grows the mask, this offset is usually negative. If it
                    // comes back as (-10,-10), the photo is drawn at (10,10) and lands back on its
                    // own outline inside the larger bitmap.
                    BlurMaskFilter blurFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);
                    Paint shadowPaint = new Paint();
                    int[] offsetXY = new int[2];
                    shadowPaint.setMaskFilter(blurFilter);
                    Bitmap originalBitmap = photo;
                    Bitmap shadow = originalBitmap.extractAlpha(shadowPaint, offsetXY);
                    // The mask from extractAlpha is an ALPHA_8 bitmap. A mutable ARGB_8888 copy is
                    // made so the color photo can be drawn onto it.
                    Bitmap shadowImage32 = shadow.copy(Bitmap.Config.ARGB_8888, true);
                    int version = Build.VERSION.SDK_INT;
                    // isPremultiplied and setPremultiplied exist only from KitKat, hence the
                    // version check.
                    if (version >= Build.VERSION_CODES.KITKAT) {
                        boolean premultiplied = shadowImage32.isPremultiplied();
                        if (!premultiplied)
                            shadowImage32.setPremultiplied(true);
                    }
                    Canvas c = new Canvas(shadowImage32);
                    c.drawBitmap(originalBitmap, -offsetXY[0], -offsetXY[1], null);
                    image.setImageBitmap(shadowImage32);
                } else {
                    // Switching back shows the original photo again. The shadow bitmap is rebuilt
                    // each time shadow mode is turned on.
                    shadowcheck = true;
                    image.setImageBitmap(photo);
                }
                break;
            case R.id.zoom:
                // Unlocking enables zoom and pan on the image and sets motionView.acheck false.
                // The button icon then shows the new state.
                if (zoomCheck) {
                    zoomCheck = false;
                    image.setZoomable(true);
                    image.setTranslatable(true);
                    motionView.acheck = false;
                    ((ImageView) v).setImageResource(R.mipmap.zoomon);
                } else {
                    zoomCheck = true;
                    image.setZoomable(false);
                    image.setTranslatable(false);
                    motionView.acheck = true;
                    ((ImageView) v).setImageResource(R.mipmap.zoomoff);
                }
                break;
            case R.id.text_entity_cancel:
                removeTextEntity();
                break;
            case R.id.text_entity_font_size_decrease:
                decreaseTextEntitySize();
                break;
            case R.id.text_entity_font_size_increase:
                increaseTextEntitySize();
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
            case R.id.color:
                // mainlayout is a RelativeLayout, so the picker treats this as a background
                // change, with the current backgroundcolor preselected.
                setColorBackGround(mainlayout, backgroundcolor);
                break;
        }
    }

    /**
     * Zoom is briefly enabled so that reset and setScale take effect, then restored.
     * imageResource is set as the image of v.
     */
    private void setParams(float scale, int imageResource, View v) {
        if (zoomCheck) {
            image.setZoomable(true);
            image.setTranslatable(true);
        }
        image.setAutoCenter(true);
        image.reset();
        image.setScale(scale);
        if (zoomCheck) {
            image.setZoomable(false);
            image.setTranslatable(false);
        }
        image.setAutoCenter(false);
        ((ImageView) v).setImageResource(imageResource);
    }

    /**
     * The kind of view picks the mode. A RelativeLayout takes the chosen color as its background,
     * and the color is kept in backgroundcolor. Any other view, such as motionView, sends the
     * color to the selected text entity's font. That happens only if a text entity is still
     * selected when the color is chosen.
     */
    public void setColorBackGround(final View view, int color) {
        final ColorPicker colorPicker = new ColorPicker(getActivity());
        if (view instanceof RelativeLayout)
            colorPicker.setTitle("Choose Background Color");
        else colorPicker.setTitle("Choose Text Color");
        colorPicker.setRoundColorButton(true);
        colorPicker.setDefaultColorButton(color);
        colorPicker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                if (view instanceof RelativeLayout) {
                    backgroundcolor = color;
                    view.setBackgroundColor(color);
                } else {
                    TextEntity currentTextEntity = currentTextEntity();

                    if (currentTextEntity != null) {
                        currentTextEntity.getLayer().getFont().setColor(color);
                        currentTextEntity.updateEntity();
                        motionView.invalidate();
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });

        colorPicker.show();
    }

    /**
     * Both choices capture mainlayout as it appears on screen and trim it with TrimBitmap. Saving
     * writes a new file, adds it to the gallery and opens ShareActivity with its path. Sharing
     * writes a temp file named tempshare and passes it to the Instagram share helper.
     */
    public void onDoneClick() {
        motionView.unselectEntity();
        new AlertDialog.Builder(getActivity())
                .setTitle("Save Image")
                .setMessage("What you want to do?")
                .setPositiveButton("Save to Gallery", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Bitmap img = ImageUtility.getInstance().loadBitmapFromView(mainlayout);
                        img = ImageUtility.TrimBitmap(img);
                        String newPath = ImageUtility.getInstance().saveBitmap(img, null);
                        ImageUtility.getInstance().updateGallery(getActivity(), newPath);
                        Intent intent = new Intent(getActivity(), ShareActivity.class);
                        intent.putExtra("path", newPath);
                        startActivity(intent);
                        interstitialUtil.showInterstitial(getActivity());
                    }
                })
                .setNegativeButton("Share Image To Instagram", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Bitmap img = ImageUtility.getInstance().loadBitmapFromView(mainlayout);
                        img = ImageUtility.TrimBitmap(img);
                        String path = ImageUtility.getInstance().saveBitmapToTemp(img, "tempshare");
                        AppUtilityMethods.getInstance().shareImageOnInstagram(getActivity(), path, mainlayout);
                    }
                })
                .create()
                .show();
    }

    /**
     * Changes only the selected text entity, and only when the new text differs from the old, so
     * an unchanged value causes no update or redraw.
     */
    public void textChanged(final String text) {
        TextEntity currentTextEntity = currentTextEntity();
        if (currentTextEntity != null) {
            final TextLayer textLayer = currentTextEntity.getLayer();
            if (!text.equals(textLayer.getText())) {
                textLayer.setText(text);
                currentTextEntity.updateEntity();
                motionView.invalidate();
            }
        }
    }

    private void increaseTextEntitySize() {
        // Nothing happens without a selected text entity, as with the other text tools.
        TextEntity textEntity = currentTextEntity();

        if (textEntity != null) {
            textEntity.getLayer().getFont().increaseSize(0.008F);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }

    private void decreaseTextEntitySize() {
        TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            // The size step is 0.008 in Font's units, the same step that increaseTextEntitySize
            // uses.
            textEntity.getLayer().getFont().decreaseSize(0.008F);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * Reuses the color picker with motionView as the target, so the choice goes to the text font.
     * The entity's current color is preselected.
     */
    private void changeTextEntityColor() {
        TextEntity textEntity = currentTextEntity();
        if (textEntity == null) {
            return;
        }
        int currentColor = textEntity.getLayer().getFont().getColor();
        setColorBackGround(motionView, currentColor);
    }

    /**
     * The tapped row index picks the font name from the list fetched here. The selection is read
     * again at tap time, so nothing changes if it was cleared while the dialog was open.
     */
    private void changeTextEntityFont() {
        final List<String> fonts = fontProvider.getFontNames();
        FontsAdapter fontsAdapter = new FontsAdapter(getActivity(), fonts, fontProvider);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_font)
                .setAdapter(fontsAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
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
     * Opens the text editor, seeded with the entity's current text. Nothing opens when no text
     * entity is selected.
     */
    private void startTextEntityEditing() {
        TextEntity textEntity = currentTextEntity();
        if (textEntity != null) {
            TextEditorDialogFragment
                    .getInstance(textEntity.getLayer().getText())
                    .show(getActivity().getSupportFragmentManager(), TextEditorDialogFragment.class.getName());
        }
    }

    /**
     * Returns null when motionView is not bound or the selection is not a text entity.
     */
    private TextEntity currentTextEntity() {
        if (motionView != null && motionView.getSelectedEntity() instanceof TextEntity) {
            return (TextEntity) motionView.getSelectedEntity();
        } else {
            return null;
        }
    }

    /**
     * Works as a toggle keyed on the edit panel. If the panel is visible, editing closes and the
     * entity is deselected. If it is hidden, the image is locked in the same state as zoomCheck
     * true, a new text entity is added and its editor opens. Each branch reports the new state to
     * the host through setTextItem.
     */
    public void onTextClick() {
        if (textEntityEditPanel.getVisibility() == View.VISIBLE) {
            motionView.unselectEntity();
            textEntityEditPanel.setVisibility(View.GONE);
            ((BaseActivity)getActivity()).setTextItem(false);
        } else {
            zoomCheck = true;
            image.setZoomable(false);
            image.setTranslatable(false);
            motionView.acheck = true;
            zoom.setImageResource(R.mipmap.zoomoff);
            addTextSticker();
            ((BaseActivity)getActivity()).setTextItem(true);
            textEntityEditPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back first closes text editing if it is open. Only a later press finishes the activity,
     * after any shared-element transition.
     */
    public void onBackPressed() {
        if (textEntityEditPanel.getVisibility() == View.VISIBLE) {
            motionView.unselectEntity();
            textEntityEditPanel.setVisibility(View.GONE);
            ((BaseActivity)getActivity()).setTextItem(false);
        } else {
            getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * The entity is sized from motionView's current size, so that view must already be laid out.
     * After placement its center y is halved to move it up, so a center at y 540 goes to 270.
     */
    protected void addTextSticker() {
        TextLayer textLayer = createTextLayer();
        TextEntity textEntity = new TextEntity(textLayer, motionView.getWidth(), motionView.getHeight(), fontProvider);
        motionView.addEntityAndPosition(textEntity);
        PointF center = textEntity.absoluteCenter();
        center.y = center.y * 0.5F;
        textEntity.moveCenterTo(center);
        motionView.invalidate();
        startTextEntityEditing();
    }

    protected void removeTextEntity() {
        motionView.deletedSelectedEntity();
    }

    /**
     * Any selection other than a text entity hides the panel and reports false through
     * setTextItem.
     */
    private final MotionView.MotionViewCallback motionViewCallback = new MotionView.MotionViewCallback() {
        @Override
        public void onEntitySelected(MotionEntity entity) {
            if (entity instanceof TextEntity) {
                textEntityEditPanel.setVisibility(View.VISIBLE);
                ((BaseActivity)getActivity()).setTextItem(true);
            } else {
                textEntityEditPanel.setVisibility(View.GONE);
                ((BaseActivity)getActivity()).setTextItem(false);
            }
        }

        @Override
        public void onEntityDoubleTap(MotionEntity entity) {
            startTextEntityEditing();
        }
    };

    /**
     * New text starts black, at size 0.075, in the provider's default font.
     */
    private TextLayer createTextLayer() {
        TextLayer textLayer = new TextLayer();
        Font font = new Font();
        font.setColor(Color.BLACK);
        font.setSize(0.075F);
        font.setTypeface(fontProvider.getDefaultFontName());
        textLayer.setFont(font);
        return textLayer;
    }
}
