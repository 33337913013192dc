/*
 * Shows the first selected image in a crop view, lets the user pick one of eight fixed crop
 * ratios, and passes the cropped result on to InstaFrag. onCreate records the screen size and the
 * image paths, onCreateView prepares the action bar, the ad and the bindings, and onViewCreated
 * loads the first image through ImageUtility, scales it and puts it in the crop view. A ratio
 * button click stores its preset number in value, and onDoneClick crops, rescales, saves the
 * bitmap to a temp file and launches InstaFrag with that path and preset. The bitmap is also held
 * in the static photocrop field, and onDestroy recycles both references.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.baseclass.BaseActivity;
import com.ZalreTec.GiantInstaSquare.utility.ImageUtility;
import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;

public class CropClass extends Fragment {
    @BindView(R.id.cropimageview)
    CropImageView cropImageView;
    Bitmap photo;
    /**
     * Static, so it is shared by all instances and outlives this fragment until onDestroy recycles
     * it.
     */
    public static Bitmap photocrop;
    /**
     * Preset number of the chosen ratio, 1 to 8; the default 1 matches the 3 to 1 ratio set in
     * onViewCreated.
     */
    int value = 1;
   /**
    * Screen size in pixels, 0 until onCreate runs; resize bounds its output by these values.
    */
   int width,height;
   ArrayList<String> path;
   int imgWidth,imgHeight;
    public CropClass() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        // getArguments must be non-null; without the key, path stays null and onViewCreated has no
        // image to load.
        if (getArguments().containsKey("SELECTED_IMAGES"))
            path = getArguments().getStringArrayList("SELECTED_IMAGES");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The ad is shown by the host activity, so the call is routed by the host's type; any
        // other host shows none.
        if (getActivity() instanceof SubActivity)
            ((SubActivity) getActivity()).showAdView();
        else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).showAdView();
        View view = inflater.inflate(R.layout.cropclass, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cropImageView=view.findViewById(R.id.cropimageview);
        photo=resize(ImageUtility.getInstance().checkExifAndManageRotation(path.get(0)));
        photocrop=photo;
        cropImageView.setImageBitmap(photo);
        cropImageView.setAspectRatio(3, 1);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // photo and photocrop often refer to the same bitmap, so the isRecycled check stops the
        // second recycle from repeating the first.
        if(photo!=null && !photo.isRecycled())
            photo.recycle();
        if(photocrop!=null && !photocrop.isRecycled())
            photocrop.recycle();
    }

    // Fits the bitmap to the screen width, unless it is only too tall; then fits it to the screen height minus 150px
    public Bitmap resize(Bitmap image) {
        float imageWidth = image.getWidth();
        float imageHeight = image.getHeight();
        float finalWidth = width;
        float finalHeight = height - 150;
        float ratioBitmap = imageWidth / imageHeight;
        float ratioInverse = imageHeight / imageWidth;
        // With a 1080x1920 screen the height bound is 1770: a 2000x1000 image is too wide and
        // becomes 1080x540; a 500x3000 image is only too tall and becomes 295x1770; a 500x500
        // image fits both bounds yet still takes this first branch and becomes 1080x1080.
        if (imageWidth > finalWidth || !(imageHeight > finalHeight)) {
            finalHeight = finalWidth * ratioInverse;
        } else {
            finalWidth = finalHeight * ratioBitmap;
        }
        image = Bitmap.createScaledBitmap(image, (int) finalWidth, (int) finalHeight, false);
        return image;
    }

    public void onBackPressed() {
        // Points photocrop back at the uncropped bitmap before the host activity finishes with its
        // exit transition.
        photocrop=photo;
        cropImageView.setImageBitmap(photocrop);
        getActivity().supportFinishAfterTransition();
    }

    public void onDoneClick() {
        // resize scales the cropped region back to the screen, and photo is then pointed at the
        // result so both fields share one bitmap.
        photocrop=resize(cropImageView.getCroppedImage());
        photo=photocrop;
        imgWidth=photocrop.getWidth();
        imgHeight=photocrop.getHeight();
        cropimages(value);
    }

    @OnClick({R.id.crop1, R.id.crop2, R.id.crop3, R.id.crop4, R.id.crop5, R.id.crop6, R.id.crop7, R.id.crop8})
    void onClick(View v) {
        // Handle clicks for any buttons
        switch (v.getId()) {
            // Each case fixes the crop frame to one ratio and records its preset: crop1 to crop5
            // give 3 to 1 through 3 to 5, and crop6 to crop8 give 2 to 1 through 2 to 3.
            case R.id.crop1:
                cropImageView.setAspectRatio(3, 1);
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setGuidelines(2);
                value = 1;
                break;
            case R.id.crop2:
                cropImageView.setAspectRatio(3, 2);
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setGuidelines(2);
                value = 2;
                break;
            case R.id.crop3:
                cropImageView.setAspectRatio(3, 3);
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setGuidelines(2);
                value = 3;
                break;
            case R.id.crop4:
                cropImageView.setAspectRatio(3, 4);
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setGuidelines(2);
                value = 4;
                break;
            case R.id.crop5:
                cropImageView.setAspectRatio(3, 5);
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setGuidelines(2);
                value = 5;
                break;
            case R.id.crop6:
                cropImageView.setAspectRatio(2, 1);
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setGuidelines(2);
                value = 6;
                break;
            case R.id.crop7:
                cropImageView.setAspectRatio(2, 2);
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setGuidelines(2);
                value = 7;
                break;
            case R.id.crop8:
                cropImageView.setAspectRatio(2, 3);
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setGuidelines(2);
                value = 8;
                break;
        }
    }

    private void cropimages(int value){
        // The temp file's full path and the preset travel to InstaFrag in the argument bundle, not
        // as a bitmap.
        String fullpath = ImageUtility.getInstance().saveBitmapToTemp(photocrop, "temp");
        Bundle args = new Bundle();
        args.putString("path", fullpath);
        args.putInt("value", value);
        ((BaseActivity)getActivity()).launchSubActivity(InstaFrag.class.getName(), args);
    }
}
