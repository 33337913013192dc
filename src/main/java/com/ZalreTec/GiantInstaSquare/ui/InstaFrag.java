/*
 * Cuts one photo into a grid of equal tiles, shows them in one of eight preset grid layouts, and
 * lets the user post the tiles one at a time to the com.instagram.android app or save them to
 * external storage. onCreate loads the photo from the fragment arguments with its rotation
 * corrected. onViewCreated then slices it in checkimage into the parallel image, text and bitmap
 * arrays, and onClick routes tile taps, the save button and the share button. The field sharecheck
 * records which action is pending, so that onRequestPermissionsResult can resume it after the
 * write-storage prompt. valuecheck and resumecheck step the share button through the tiles, one
 * tile each time the fragment resumes after a share.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.utility.AppUtilityMethods;
import com.ZalreTec.GiantInstaSquare.utility.ImageUtility;
import com.ZalreTec.GiantInstaSquare.utils.InterstitialUtil;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;

public class InstaFrag extends Fragment implements View.OnClickListener {
    /**
     * Request code that identifies the storage permission request made by requestexternalstorage.
     */
    private static final int RC_WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Source photo, loaded in onCreate and sliced by checkimage; onDestroy recycles it.
     */
    Bitmap photo;
    /**
     * Pixel size of photo, read once in onCreate; both stay 0 when no path argument was given.
     * Every tile size is an integer fraction of these, so any remainder of the division falls
     * outside the tiles.
     */
    int width,height;
    /**
     * Tile views for the active layout. The three arrays share one index: image[i] shows bitmap[i]
     * and text[i] is its label. Index 0 is the bottom-right tile and the last index is the
     * top-left one.
     */
    ImageView[] image;
    /**
     * Tile bitmaps cut from photo; asyncsave writes them out as Image0.jpg upward, and share sends
     * one of them at a time.
     */
    Bitmap[] bitmap;
    /**
     * Labels over the tiles. resumechecker colours them to mark share progress, and the
     * single-image save hides them while it renders the grid.
     */
    TextView[] text;
    /**
     * Root of whichever layout checkimage made visible.
     */
    LinearLayout layout;
    /**
     * value selects the grid layout and defaults to 1. icheck holds the index from the last tile
     * tap so a share can resume after the permission prompt. sharecheck holds the pending action:
     * 0 for a tile tap, 1 for the grid save, 2 for the share button.
     */
    int value=1,icheck=0,shareimage=0,sharecheck=0;
    /**
     * Scroll container of the grid. The single-image save renders it into one bitmap, and the
     * save-result Snackbar is anchored to it.
     */
    @BindView(R.id.scroll) ScrollView scroll;
    /**
     * Bottom bar, used as the anchor for the permission Snackbar and passed to
     * shareImageOnInstagram.
     */
    @BindView(R.id.bottomlayout) LinearLayout bottomlayout;
    /**
     * Non-cancelable dialog shown while asyncsave writes the tiles. It is built in onViewCreated,
     * so it exists before the save button can be pressed.
     */
    ProgressDialog progress;
    /**
     * Obtained in onCreateView and used to show an interstitial after each grid save finishes.
     */
    InterstitialUtil interstitialUtil;
    /**
     * Set just before a share-button share leaves the fragment; onResume consumes it once to
     * advance valuecheck. Tile taps and the save button clear it, so returning from them does not
     * advance the sequence.
     */
    boolean resumecheck=false;
    /**
     * Index of the next tile the share button sends. It starts at 0 (the bottom-right tile) and
     * only moves forward through resumechecker; once it reaches the tile count, the share button
     * shows a toast instead of sharing.
     */
    int valuecheck=0;
    public InstaFrag() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.grid_frag, container, false);
        // Binding targets the inflated view before it is returned, because scroll and bottomlayout
        // are read later by the save and permission paths.
        ButterKnife.bind(this,view);
        interstitialUtil = InterstitialUtil.getInstance(getActivity());
        return  view;
    }
    
    /**
     * Builds the progress dialog, slices the photo into the chosen layout and wires the save and
     * share buttons. Every click in the fragment goes through this class's onClick.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is only shown by asyncsave, which also sets it non-cancelable before the
        // files are written.
        progress=new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        progress.setMessage("Saving Please wait...");
        // checkimage relies on photo, width and height having been set in onCreate, and on the
        // value field read from the arguments.
        checkimage(view,value);
        RelativeLayout save=view.findViewById(R.id.save);
        RelativeLayout share=view.findViewById(R.id.share);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    /**
     * Reads the layout number and image path from the arguments; getArguments() is dereferenced
     * directly, so arguments are expected. The photo has its EXIF rotation applied before width
     * and height are read, so the grid is cut from the upright image.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path=null;
        // A missing "value" key keeps the default of 1, the three-across, single-row layout.
        if(getArguments().containsKey("value")){
            value=getArguments().getInt("value",1);
        }

        if(getArguments().containsKey("path")){
            path=getArguments().getString("path");
        }

        // checkimage slices photo, so the fragment expects a "path" argument; without one, photo
        // stays null and width and height stay 0.
        if(path!=null){
            // The returned bitmap is kept as photo for the whole life of the fragment and is
            // recycled in onDestroy.
            photo= ImageUtility.getInstance().checkExifAndManageRotation(path);
            width=photo.getWidth();
            height=photo.getHeight();
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE. When the platform reports that no rationale is needed,
     * which is the case on the first request, the system prompt is shown at once. Otherwise an
     * indefinite Snackbar explains the need, and its OK action repeats the request. Either way the
     * answer arrives in onRequestPermissionsResult, which resumes the action recorded in
     * sharecheck.
     */
    private void requestexternalstorage() {
        Log.w("TAG", "Write External storage permission is not granted. Requesting permission");

        // Permission has not been granted and must be requested.
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Request the permission. The result will be received in onRequestPermissionResult()
            requestPermissions(permissions, RC_WRITE_EXTERNAL_STORAGE);
        } else {
            // Explain why the permission is needed and request it from the snackbar action.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPermissions(permissions,
                            RC_WRITE_EXTERNAL_STORAGE);
                }
            };
            // LENGTH_INDEFINITE keeps the explanation on screen until the user acts on it, so the
            // request is only repeated after a tap on OK.
            Snackbar.make(bottomlayout, "Write External storage permission is Needed to continue",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", listener).show();
        }
    }

    /**
     * Resumes whatever action raised the prompt, chosen by sharecheck. 0 shares the tapped tile
     * bitmap[icheck], 1 starts the grid save, and 2 shares bitmap[valuecheck] for the share
     * button. A denial, including an empty grantResults array, shows an alert whose OK button adds
     * a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the storage request is handled here; any other code is logged and passed to the
        // superclass unchanged.
        if (requestCode != RC_WRITE_EXTERNAL_STORAGE) {
            // Not the request we are handling.
            Log.d("TAG", "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // grantResults can be empty when the request is interrupted, so its length is checked
        // before index 0 is read.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("TAG", "Write External permission granted");
            // Permission has been granted. Continue the pending share or save.
            if(sharecheck==0)
                share(bitmap[icheck]);
            else if(sharecheck==1)
                new asyncsave().execute();
            else if(sharecheck==2){

                // Set before sharing, as in startshare, so that the return to this fragment after
                // the share makes onResume advance valuecheck.
                resumecheck=true;
                share(bitmap[valuecheck]);
            }
        }
        else {
            // Permission request was denied.
            Log.e("TAG","Permission not granted: results len = " + grantResults.length +
                    " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Toast.makeText(getActivity(),"Cannot share or saved as permission is not granted!",Toast.LENGTH_SHORT).show();
                }
            };
            new AlertDialog.Builder(getActivity())
                    .setTitle("Giant Square")
                    .setMessage("Permission is not granted for Writing External storage")
                    .setPositiveButton("OK", listener)
                    .show();
        }
    }
    /**
     * Shows the layout picked by value and fills image, text and bitmap for it. Each branch cuts
     * photo into equal tiles of width/cols by height/rows and stores them in reverse reading
     * order: top-left at the last index, bottom-right at index 0. Each tile view gets this
     * fragment as its click listener. Values 1 to 5 give 3 columns with 1 to 5 rows, 6 is 2x1, 7
     * is 2x2, and any other value gives 2 columns by 3 rows.
     */
    private void checkimage(final View view, int value) {
        // Three tiles side by side, each a full-height third. For a 1080x1350 photo, each tile is
        // 360x1350, cut at x = 0, 360 and 720.
        if(value==1) {
            layout=view.findViewById(R.id.layout1);
            layout.setVisibility(View.VISIBLE);
            image=new ImageView[3];
            image[2]=view.findViewById(R.id.layout1backimage1);
            image[1]=view.findViewById(R.id.layout1backimage2);
            image[0]=view.findViewById(R.id.layout1backimage3);
            text=new TextView[3];
            text[2]=view.findViewById(R.id.layout1text1);
            text[1]=view.findViewById(R.id.layout1text2);
            text[0]=view.findViewById(R.id.layout1text3);
            bitmap=new Bitmap[3];
            // createBitmap with a null matrix copies the region at its own size. The region at x =
            // 0 goes to index 2, the same index as layout1backimage1. A photo narrower than 3
            // pixels gives width/3 = 0, and createBitmap rejects a zero width with an
            // IllegalArgumentException.
            bitmap[2]=Bitmap.createBitmap(photo,0,0,width/3,height,null,true);
            bitmap[1]=Bitmap.createBitmap(photo,width/3,0,width/3,height,null,true);
            bitmap[0]=Bitmap.createBitmap(photo,width/3+width/3,0,width/3,height,null,true);
            image[2].setImageBitmap(bitmap[2]);
            image[1].setImageBitmap(bitmap[1]);
            image[0].setImageBitmap(bitmap[0]);
            image[0].setOnClickListener(this);
            image[1].setOnClickListener(this);
            image[2].setOnClickListener(this);
        }
        else if(value==2){
            // Three columns by two rows, with tiles of width/3 by height/2. Indices 5 to 3 hold
            // the top row and 2 to 0 the bottom row; for a 1080x720 photo, each tile is 360x360.
            layout=view.findViewById(R.id.layout2);
            layout.setVisibility(View.VISIBLE);
            image=new ImageView[6];
            image[5]=view.findViewById(R.id.layout2backimage1);
            image[4]=view.findViewById(R.id.layout2backimage2);
            image[3]=view.findViewById(R.id.layout2backimage3);
            image[2]=view.findViewById(R.id.layout2backimage4);
            image[1]=view.findViewById(R.id.layout2backimage5);
            image[0]=view.findViewById(R.id.layout2backimage6);
            text=new TextView[6];
            text[5]=view.findViewById(R.id.layout2text1);
            text[4]=view.findViewById(R.id.layout2text2);
            text[3]=view.findViewById(R.id.layout2text3);
            text[2]=view.findViewById(R.id.layout2text4);
            text[1]=view.findViewById(R.id.layout2text5);
            text[0]=view.findViewById(R.id.layout2text6);
            bitmap=new Bitmap[6];
            // For a height of 721, each tile is 360 high and the second row starts at y = 360, so
            // the last pixel row is in no tile.
            bitmap[5]=Bitmap.createBitmap(photo,0,0,width/3,height/2,null,true);
            bitmap[4]=Bitmap.createBitmap(photo,width/3,0,width/3,height/2,null,true);
            bitmap[3]=Bitmap.createBitmap(photo,width/3+width/3,0,width/3,height/2,null,true);
            bitmap[2]=Bitmap.createBitmap(photo,0,height/2,width/3,height/2,null,true);
            bitmap[1]=Bitmap.createBitmap(photo,width/3,height/2,width/3,height/2,null,true);
            bitmap[0]=Bitmap.createBitmap(photo,width/3+width/3,height/2,width/3,height/2,null,true);
            image[0].setImageBitmap(bitmap[0]);
            image[1].setImageBitmap(bitmap[1]);
            image[2].setImageBitmap(bitmap[2]);
            image[3].setImageBitmap(bitmap[3]);
            image[4].setImageBitmap(bitmap[4]);
            image[5].setImageBitmap(bitmap[5]);
            image[0].setOnClickListener(this);
            image[1].setOnClickListener(this);
            image[2].setOnClickListener(this);
            image[3].setOnClickListener(this);
            image[4].setOnClickListener(this);
            image[5].setOnClickListener(this);
        }
        else if(value==3){
            // Three by three, with tiles of width/3 by height/3. Rows start at y = 0, height/3 and
            // 2*(height/3); for a 1080x1080 photo these are 0, 360 and 720, and each tile is
            // 360x360.
            layout=view.findViewById(R.id.layout3);
            layout.setVisibility(View.VISIBLE);
            image=new ImageView[9];
            image[8]=view.findViewById(R.id.layout3backimage1);
            image[7]=view.findViewById(R.id.layout3backimage2);
            image[6]=view.findViewById(R.id.layout3backimage3);
            image[5]=view.findViewById(R.id.layout3backimage4);
            image[4]=view.findViewById(R.id.layout3backimage5);
            image[3]=view.findViewById(R.id.layout3backimage6);
            image[2]=view.findViewById(R.id.layout3backimage7);
            image[1]=view.findViewById(R.id.layout3backimage8);
            image[0]=view.findViewById(R.id.layout3backimage9);
            text=new TextView[9];
            text[8]=view.findViewById(R.id.layout3text1);
            text[7]=view.findViewById(R.id.layout3text2);
            text[6]=view.findViewById(R.id.layout3text3);
            text[5]=view.findViewById(R.id.layout3text4);
            text[4]=view.findViewById(R.id.layout3text5);
            text[3]=view.findViewById(R.id.layout3text6);
            text[2]=view.findViewById(R.id.layout3text7);
            text[1]=view.findViewById(R.id.layout3text8);
            text[0]=view.findViewById(R.id.layout3text9);
            bitmap=new Bitmap[9];
            // Offsets are written as sums of the divided size, so each tile starts exactly where
            // the previous one ends even when the division drops a remainder. For a width of 1000,
            // columns start at 0, 333 and 666, each 333 wide.
            bitmap[8]=Bitmap.createBitmap(photo,0,0,width/3,height/3,null,true);
            bitmap[7]=Bitmap.createBitmap(photo,width/3,0,width/3,height/3,null,true);
            bitmap[6]=Bitmap.createBitmap(photo,width/3+width/3,0,width/3,height/3,null,true);
            bitmap[5]=Bitmap.createBitmap(photo,0,height/3,width/3,height/3,null,true);
            bitmap[4]=Bitmap.createBitmap(photo,width/3,height/3,width/3,height/3,null,true);
            bitmap[3]=Bitmap.createBitmap(photo,width/3+width/3,height/3,width/3,height/3,null,true);
            bitmap[2]=Bitmap.createBitmap(photo,0,height/3+height/3,width/3,height/3,null,true);
            bitmap[1]=Bitmap.createBitmap(photo,width/3,height/3+height/3,width/3,height/3,null,true);
            bitmap[0]=Bitmap.createBitmap(photo,width/3+width/3,height/3+height/3,width/3,height/3,null,true);
            image[0].setImageBitmap(bitmap[0]);
            image[1].setImageBitmap(bitmap[1]);
            image[2].setImageBitmap(bitmap[2]);
            image[3].setImageBitmap(bitmap[3]);
            image[4].setImageBitmap(bitmap[4]);
            image[5].setImageBitmap(bitmap[5]);
            image[6].setImageBitmap(bitmap[6]);
            image[7].setImageBitmap(bitmap[7]);
            image[8].setImageBitmap(bitmap[8]);
            image[0].setOnClickListener(this);
            image[1].setOnClickListener(this);
            image[2].setOnClickListener(this);
            image[3].setOnClickListener(this);
            image[4].setOnClickListener(this);
            image[5].setOnClickListener(this);
            image[6].setOnClickListener(this);
            image[7].setOnClickListener(this);
            image[8].setOnClickListener(this);
        }
        else if(value==4){
            // Three columns by four rows, with tiles of width/3 by height/4. Indices 11 to 9 are
            // the top row and 2 to 0 the bottom row, whose tiles start at y = 3*(height/4).
            layout=view.findViewById(R.id.layout4);
            layout.setVisibility(View.VISIBLE);
            image=new ImageView[12];
            image[11]=view.findViewById(R.id.layout4backimage1);
            image[10]=view.findViewById(R.id.layout4backimage2);
            image[9]=view.findViewById(R.id.layout4backimage3);
            image[8]=view.findViewById(R.id.layout4backimage4);
            image[7]=view.findViewById(R.id.layout4backimage5);
            image[6]=view.findViewById(R.id.layout4backimage6);
            image[5]=view.findViewById(R.id.layout4backimage7);
            image[4]=view.findViewById(R.id.layout4backimage8);
            image[3]=view.findViewById(R.id.layout4backimage9);
            image[2]=view.findViewById(R.id.layout4backimage10);
            image[1]=view.findViewById(R.id.layout4backimage11);
            image[0]=view.findViewById(R.id.layout4backimage12);
            text=new TextView[12];
            text[11]=view.findViewById(R.id.layout4text1);
            text[10]=view.findViewById(R.id.layout4text2);
            text[9]=view.findViewById(R.id.layout4text3);
            text[8]=view.findViewById(R.id.layout4text4);
            text[7]=view.findViewById(R.id.layout4text5);
            text[6]=view.findViewById(R.id.layout4text6);
            text[5]=view.findViewById(R.id.layout4text7);
            text[4]=view.findViewById(R.id.layout4text8);
            text[3]=view.findViewById(R.id.layout4text9);
            text[2]=view.findViewById(R.id.layout4text10);
            text[1]=view.findViewById(R.id.layout4text11);
            text[0]=view.findViewById(R.id.layout4text12);
            bitmap=new Bitmap[12];
            // For a 1080x1440 photo, every tile is 360x360 and the bottom row starts at y = 1080.
            bitmap[11]=Bitmap.createBitmap(photo,0,0,width/3,height/4,null,true);
            bitmap[10]=Bitmap.createBitmap(photo,width/3,0,width/3,height/4,null,true);
            bitmap[9]=Bitmap.createBitmap(photo,width/3+width/3,0,width/3,height/4,null,true);
            bitmap[8]=Bitmap.createBitmap(photo,0,height/4,width/3,height/4,null,true);
            bitmap[7]=Bitmap.createBitmap(photo,width/3,height/4,width/3,height/4,null,true);
            bitmap[6]=Bitmap.createBitmap(photo,width/3+width/3,height/4,width/3,height/4,null,true);
            bitmap[5]=Bitmap.createBitmap(photo,0,height/4+height/4,width/3,height/4,null,true);
            bitmap[4]=Bitmap.createBitmap(photo,width/3,height/4+height/4,width/3,height/4,null,true);
            bitmap[3]=Bitmap.createBitmap(photo,width/3+width/3,height/4+height/4,width/3,height/4,null,true);
            bitmap[2]=Bitmap.createBitmap(photo,0,height/4+height/4+height/4,width/3,height/4,null,true);
            bitmap[1]=Bitmap.createBitmap(photo,width/3,height/4+height/4+height/4,width/3,height/4,null,true);
            bitmap[0]=Bitmap.createBitmap(photo,width/3+width/3,height/4+height/4+height/4,width/3,height/4,null,true);
            image[0].setImageBitmap(bitmap[0]);
            image[1].setImageBitmap(bitmap[1]);
            image[2].setImageBitmap(bitmap[2]);
            image[3].setImageBitmap(bitmap[3]);
            image[4].setImageBitmap(bitmap[4]);
            image[5].setImageBitmap(bitmap[5]);
            image[6].setImageBitmap(bitmap[6]);
            image[7].setImageBitmap(bitmap[7]);
            image[8].setImageBitmap(bitmap[8]);
            image[9].setImageBitmap(bitmap[9]);
            image[10].setImageBitmap(bitmap[10]);
            image[11].setImageBitmap(bitmap[11]);
            image[0].setOnClickListener(this);
            image[1].setOnClickListener(this);
            image[2].setOnClickListener(this);
            image[3].setOnClickListener(this);
            image[4].setOnClickListener(this);
            image[5].setOnClickListener(this);
            image[6].setOnClickListener(this);
            image[7].setOnClickListener(this);
            image[8].setOnClickListener(this);
            image[9].setOnClickListener(this);
            image[10].setOnClickListener(this);
            image[11].setOnClickListener(this);
        }
        else if(value==5){
            // Three columns by five rows, with tiles of width/3 by height/5; the fifteen tiles
            // fill indices 14 down to 0.
            layout=view.findViewById(R.id.layout5);
            layout.setVisibility(View.VISIBLE);
            image=new ImageView[15];
            image[14]=view.findViewById(R.id.layout5backimage1);
            image[13]=view.findViewById(R.id.layout5backimage2);
            image[12]=view.findViewById(R.id.layout5backimage3);
            image[11]=view.findViewById(R.id.layout5backimage4);
            image[10]=view.findViewById(R.id.layout5backimage5);
            image[9]=view.findViewById(R.id.layout5backimage6);
            image[8]=view.findViewById(R.id.layout5backimage7);
            image[7]=view.findViewById(R.id.layout5backimage8);
            image[6]=view.findViewById(R.id.layout5backimage9);
            image[5]=view.findViewById(R.id.layout5backimage10);
            image[4]=view.findViewById(R.id.layout5backimage11);
            image[3]=view.findViewById(R.id.layout5backimage12);
            image[2]=view.findViewById(R.id.layout5backimage13);
            image[1]=view.findViewById(R.id.layout5backimage14);
            image[0]=view.findViewById(R.id.layout5backimage15);
            text=new TextView[15];
            text[14]=view.findViewById(R.id.layout5text1);
            text[13]=view.findViewById(R.id.layout5text2);
            text[12]=view.findViewById(R.id.layout5text3);
            text[11]=view.findViewById(R.id.layout5text4);
            text[10]=view.findViewById(R.id.layout5text5);
            text[9]=view.findViewById(R.id.layout5text6);
            text[8]=view.findViewById(R.id.layout5text7);
            text[7]=view.findViewById(R.id.layout5text8);
            text[6]=view.findViewById(R.id.layout5text9);
            text[5]=view.findViewById(R.id.layout5text10);
            text[4]=view.findViewById(R.id.layout5text11);
            text[3]=view.findViewById(R.id.layout5text12);
            text[2]=view.findViewById(R.id.layout5text13);
            text[1]=view.findViewById(R.id.layout5text14);
            text[0]=view.findViewById(R.id.layout5text15);
            bitmap=new Bitmap[15];
            // For a height of 1800, each row is 360 high and the last row starts at y = 1440.
            // Because offsets are sums of height/5, any dropped remainder sits only along the
            // bottom edge.
            bitmap[14]=Bitmap.createBitmap(photo,0,0,width/3,height/5,null,true);
            bitmap[13]=Bitmap.createBitmap(photo,width/3,0,width/3,height/5,null,true);
            bitmap[12]=Bitmap.createBitmap(photo,width/3+width/3,0,width/3,height/5,null,true);
            bitmap[11]=Bitmap.createBitmap(photo,0,height/5,width/3,height/5,null,true);
            bitmap[10]=Bitmap.createBitmap(photo,width/3,height/5,width/3,height/5,null,true);
            bitmap[9]=Bitmap.createBitmap(photo,width/3+width/3,height/5,width/3,height/5,null,true);
            bitmap[8]=Bitmap.createBitmap(photo,0,height/5+height/5,width/3,height/5,null,true);
            bitmap[7]=Bitmap.createBitmap(photo,width/3,height/5+height/5,width/3,height/5,null,true);
            bitmap[6]=Bitmap.createBitmap(photo,width/3+width/3,height/5+height/5,width/3,height/5,null,true);
            bitmap[5]=Bitmap.createBitmap(photo,0,height/5+height/5+height/5,width/3,height/5,null,true);
            bitmap[4]=Bitmap.createBitmap(photo,width/3,height/5+height/5+height/5,width/3,height/5,null,true);
            bitmap[3]=Bitmap.createBitmap(photo,width/3+width/3,height/5+height/5+height/5,width/3,height/5,null,true);
            bitmap[2]=Bitmap.createBitmap(photo,0,height/5+height/5+height/5+height/5,width/3,height/5,null,true);
            bitmap[1]=Bitmap.createBitmap(photo,width/3,height/5+height/5+height/5+height/5,width/3,height/5,null,true);
            bitmap[0]=Bitmap.createBitmap(photo,width/3+width/3,height/5+height/5+height/5+height/5,width/3,height/5,null,true);
            image[0].setImageBitmap(bitmap[0]);
            image[1].setImageBitmap(bitmap[1]);
            image[2].setImageBitmap(bitmap[2]);
            image[3].setImageBitmap(bitmap[3]);
            image[4].setImageBitmap(bitmap[4]);
            image[5].setImageBitmap(bitmap[5]);
            image[6].setImageBitmap(bitmap[6]);
            image[7].setImageBitmap(bitmap[7]);
            image[8].setImageBitmap(bitmap[8]);
            image[9].setImageBitmap(bitmap[9]);
            image[10].setImageBitmap(bitmap[10]);
            image[11].setImageBitmap(bitmap[11]);
            image[12].setImageBitmap(bitmap[12]);
            image[13].setImageBitmap(bitmap[13]);
            image[14].setImageBitmap(bitmap[14]);
            image[0].setOnClickListener(this);
            image[1].setOnClickListener(this);
            image[2].setOnClickListener(this);
            image[3].setOnClickListener(this);
            image[4].setOnClickListener(this);
            image[5].setOnClickListener(this);
            image[6].setOnClickListener(this);
            image[7].setOnClickListener(this);
            image[8].setOnClickListener(this);
            image[9].setOnClickListener(this);
            image[10].setOnClickListener(this);
            image[11].setOnClickListener(this);
            image[12].setOnClickListener(this);
            image[13].setOnClickListener(this);
            image[14].setOnClickListener(this);
        }
        else if(value==6){
            // Two tiles side by side, each width/2 wide and full height, with the left half at
            // index 1 and the right half at index 0.
            layout=view.findViewById(R.id.layout6);
            layout.setVisibility(View.VISIBLE);
            image=new ImageView[2];
            image[1]=view.findViewById(R.id.layout6backimage1);
            image[0]=view.findViewById(R.id.layout6backimage2);
            text=new TextView[2];
            text[1]=view.findViewById(R.id.layout6text1);
            text[0]=view.findViewById(R.id.layout6text2);
            bitmap=new Bitmap[2];
            // For a width of 1081, each half is 540 wide and the right half starts at x = 540, so
            // the last pixel column is in neither tile.
            bitmap[1]=Bitmap.createBitmap(photo,0,0,width/2,height,null,true);
            bitmap[0]=Bitmap.createBitmap(photo,width/2,0,width/2,height,null,true);
            image[0].setImageBitmap(bitmap[0]);
            image[1].setImageBitmap(bitmap[1]);
            image[0].setOnClickListener(this);
            image[1].setOnClickListener(this);
        }
        else if(value==7){
            // Two by two, with four tiles of width/2 by height/2; the top row is in indices 3 and
            // 2 and the bottom row in 1 and 0.
            layout=view.findViewById(R.id.layout7);
            layout.setVisibility(View.VISIBLE);
            image=new ImageView[4];
            image[3]=view.findViewById(R.id.layout7backimage1);
            image[2]=view.findViewById(R.id.layout7backimage2);
            image[1]=view.findViewById(R.id.layout7backimage3);
            image[0]=view.findViewById(R.id.layout7backimage4);
            text=new TextView[4];
            text[3]=view.findViewById(R.id.layout7text1);
            text[2]=view.findViewById(R.id.layout7text2);
            text[1]=view.findViewById(R.id.layout7text3);
            text[0]=view.findViewById(R.id.layout7text4);
            bitmap=new Bitmap[4];
            bitmap[3]=Bitmap.createBitmap(photo,0,0,width/2,height/2,null,true);
            bitmap[2]=Bitmap.createBitmap(photo,width/2,0,width/2,height/2,null,true);
            bitmap[1]=Bitmap.createBitmap(photo,0,height/2,width/2,height/2,null,true);
            bitmap[0]=Bitmap.createBitmap(photo,width/2,height/2,width/2,height/2,null,true);
            image[0].setImageBitmap(bitmap[0]);
            image[1].setImageBitmap(bitmap[1]);
            image[2].setImageBitmap(bitmap[2]);
            image[3].setImageBitmap(bitmap[3]);
            image[0].setOnClickListener(this);
            image[1].setOnClickListener(this);
            image[2].setOnClickListener(this);
            image[3].setOnClickListener(this);
        }
        else{
            // Every value not matched above, 8 included, uses this two-column, three-row layout.
            layout=view.findViewById(R.id.layout8);
            layout.setVisibility(View.VISIBLE);
            image=new ImageView[6];
            image[5]=view.findViewById(R.id.layout8backimage1);
            image[4]=view.findViewById(R.id.layout8backimage2);
            image[3]=view.findViewById(R.id.layout8backimage3);
            image[2]=view.findViewById(R.id.layout8backimage4);
            image[1]=view.findViewById(R.id.layout8backimage5);
            image[0]=view.findViewById(R.id.layout8backimage6);
            text=new TextView[6];
            text[5]=view.findViewById(R.id.layout8text1);
            text[4]=view.findViewById(R.id.layout8text2);
            text[3]=view.findViewById(R.id.layout8text3);
            text[2]=view.findViewById(R.id.layout8text4);
            text[1]=view.findViewById(R.id.layout8text5);
            text[0]=view.findViewById(R.id.layout8text6);
            bitmap=new Bitmap[6];
            // Tiles are width/2 by height/3. For a 1080x1620 photo, each tile is 540x540 and the
            // rows start at y = 0, 540 and 1080.
            bitmap[5]=Bitmap.createBitmap(photo,0,0,width/2,height/3,null,true);
            bitmap[4]=Bitmap.createBitmap(photo,width/2,0,width/2,height/3,null,true);
            bitmap[3]=Bitmap.createBitmap(photo,0,height/3,width/2,height/3,null,true);
            bitmap[2]=Bitmap.createBitmap(photo,width/2,height/3,width/2,height/3,null,true);
            bitmap[1]=Bitmap.createBitmap(photo,0,height/3+height/3,width/2,height/3,null,true);
            bitmap[0]=Bitmap.createBitmap(photo,width/2,height/3+height/3,width/2,height/3,null,true);
            image[0].setImageBitmap(bitmap[0]);
            image[1].setImageBitmap(bitmap[1]);
            image[2].setImageBitmap(bitmap[2]);
            image[3].setImageBitmap(bitmap[3]);
            image[4].setImageBitmap(bitmap[4]);
            image[5].setImageBitmap(bitmap[5]);
            image[0].setOnClickListener(this);
            image[1].setOnClickListener(this);
            image[2].setOnClickListener(this);
            image[3].setOnClickListener(this);
            image[4].setOnClickListener(this);
            image[5].setOnClickListener(this);
        }
    }


    /**
     * Dispatches every click the fragment listens for. A tile tap records its index, marks the
     * pending action as 0, clears resumecheck and shares that tile at once. The index is the
     * reverse of the view's number, so layout3backimage1 maps to index 8. The save button asks
     * whether to write the separate tiles or one combined image, and the share button sends the
     * tile at valuecheck.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each tile case sets icheck before startshare, so that if startshare has to ask for
            // permission first, onRequestPermissionsResult shares the same tile afterwards.
            case R.id.layout1backimage1:
                sharecheck=0;
                icheck=2;
                resumecheck=false;
                startshare(2);
                break;
            case R.id.layout1backimage2:
                sharecheck=0;
                icheck=1;
                resumecheck=false;
                startshare(1);
                break;
            case R.id.layout1backimage3:
                sharecheck=0;
                icheck=0;
                resumecheck=false;
                startshare(0);
                break;
            case R.id.layout2backimage1:
                sharecheck=0;
                icheck=5;
                resumecheck=false;
                startshare(5);
                break;
            case R.id.layout2backimage2:
                sharecheck=0;
                icheck=4;
                resumecheck=false;
                startshare(4);
                break;
            case R.id.layout2backimage3:
                sharecheck=0;
                icheck=3;
                resumecheck=false;
                startshare(3);
                break;
            case R.id.layout2backimage4:
                sharecheck=0;
                icheck=2;
                resumecheck=false;
                startshare(2);
                break;
            case R.id.layout2backimage5:
                sharecheck=0;
                icheck=1;
                resumecheck=false;
                startshare(1);
                break;
            case R.id.layout2backimage6:
                sharecheck=0;
                icheck=0;
                resumecheck=false;
                startshare(0);
                break;
            case R.id.layout3backimage1:
                sharecheck=0;
                icheck=8;
                resumecheck=false;
                startshare(8);
                break;
            case R.id.layout3backimage2:
                sharecheck=0;
                icheck=7;
                resumecheck=false;
                startshare(7);
                break;
            case R.id.layout3backimage3:
                sharecheck=0;
                icheck=6;
                resumecheck=false;
                startshare(6);
                break;
            case R.id.layout3backimage4:
                sharecheck=0;
                icheck=5;
                resumecheck=false;
                startshare(5);
                break;
            case R.id.layout3backimage5:
                sharecheck=0;
                icheck=4;
                resumecheck=false;
                startshare(4);
                break;
            case R.id.layout3backimage6:
                sharecheck=0;
                icheck=3;
                resumecheck=false;
                startshare(3);
                break;
            case R.id.layout3backimage7:
                sharecheck=0;
                icheck=2;
                resumecheck=false;
                startshare(2);
                break;
            case R.id.layout3backimage8:
                sharecheck=0;
                icheck=1;
                resumecheck=false;
                startshare(1);
                break;
            case R.id.layout3backimage9:
                sharecheck=0;
                icheck=0;
                resumecheck=false;
                startshare(0);
                break;
            case R.id.layout4backimage1:
                sharecheck=0;
                icheck=11;
                resumecheck=false;
                startshare(11);
                break;
            case R.id.layout4backimage2:
                sharecheck=0;
                icheck=10;
                resumecheck=false;
                startshare(10);
                break;
            case R.id.layout4backimage3:
                sharecheck=0;
                icheck=9;
                resumecheck=false;
                startshare(9);
                break;
            case R.id.layout4backimage4:
                sharecheck=0;
                icheck=8;
                resumecheck=false;
                startshare(8);
                break;
            case R.id.layout4backimage5:
                sharecheck=0;
                icheck=7;
                resumecheck=false;
                startshare(7);
                break;
            case R.id.layout4backimage6:
                sharecheck=0;
                icheck=6;
                resumecheck=false;
                startshare(6);
                break;
            case R.id.layout4backimage7:
                sharecheck=0;
                icheck=5;
                resumecheck=false;
                startshare(5);
                break;
            case R.id.layout4backimage8:
                sharecheck=0;
                icheck=4;
                resumecheck=false;
                startshare(4);
                break;
            case R.id.layout4backimage9:
                sharecheck=0;
                icheck=3;
                resumecheck=false;
                startshare(3);
                break;
            case R.id.layout4backimage10:
                sharecheck=0;
                icheck=2;
                resumecheck=false;
                startshare(2);
                break;
            case R.id.layout4backimage11:
                sharecheck=0;
                icheck=1;
                resumecheck=false;
                startshare(1);
                break;
            case R.id.layout4backimage12:
                sharecheck=0;
                icheck=0;
                resumecheck=false;
                startshare(0);
                break;
            case R.id.layout5backimage1:
                sharecheck=0;
                icheck=14;
                resumecheck=false;
                startshare(14);
                break;
            case R.id.layout5backimage2:
                sharecheck=0;
                icheck=13;
                resumecheck=false;
                startshare(13);
                break;
            case R.id.layout5backimage3:
                sharecheck=0;
                icheck=12;
                resumecheck=false;
                startshare(12);
                break;
            case R.id.layout5backimage4:
                sharecheck=0;
                icheck=11;
                resumecheck=false;
                startshare(11);
                break;
            case R.id.layout5backimage5:
                sharecheck=0;
                icheck=10;
                resumecheck=false;
                startshare(10);
                break;
            case R.id.layout5backimage6:
                sharecheck=0;
                icheck=9;
                resumecheck=false;
                startshare(9);
                break;
            case R.id.layout5backimage7:
                sharecheck=0;
                icheck=8;
                resumecheck=false;
                startshare(8);
                break;
            case R.id.layout5backimage8:
                sharecheck=0;
                icheck=7;
                resumecheck=false;
                startshare(7);
                break;
            case R.id.layout5backimage9:
                sharecheck=0;
                icheck=6;
                resumecheck=false;
                startshare(6);
                break;
            case R.id.layout5backimage10:
                sharecheck=0;
                icheck=5;
                resumecheck=false;
                startshare(5);
                break;
            case R.id.layout5backimage11:
                sharecheck=0;
                icheck=4;
                resumecheck=false;
                startshare(4);
                break;
            case R.id.layout5backimage12:
                sharecheck=0;
                icheck=3;
                resumecheck=false;
                startshare(3);
                break;
            case R.id.layout5backimage13:
                sharecheck=0;
                icheck=2;
                resumecheck=false;
                startshare(2);
                break;
            case R.id.layout5backimage14:
                sharecheck=0;
                icheck=1;
                resumecheck=false;
                startshare(1);
                break;
            case R.id.layout5backimage15:
                sharecheck=0;
                icheck=0;
                resumecheck=false;
                startshare(0);
                break;
            // The two-tile layout maps layout6backimage1 to index 1 and layout6backimage2 to index
            // 0, matching the order checkimage used.
            case R.id.layout6backimage1:
                sharecheck=0;
                icheck=1;
                resumecheck=false;
                startshare(1);
                break;
            case R.id.layout6backimage2:
                sharecheck=0;
                icheck=0;
                resumecheck=false;
                startshare(0);
                break;
            case R.id.layout7backimage1:
                sharecheck=0;
                icheck=3;
                resumecheck=false;
                startshare(3);
                break;
            case R.id.layout7backimage2:
                sharecheck=0;
                icheck=2;
                resumecheck=false;
                startshare(2);
                break;
            case R.id.layout7backimage3:
                sharecheck=0;
                icheck=1;
                resumecheck=false;
                startshare(1);
                break;
            case R.id.layout7backimage4:
                sharecheck=0;
                icheck=0;
                resumecheck=false;
                startshare(0);
                break;
            case R.id.layout8backimage1:
                sharecheck=0;
                icheck=5;
                resumecheck=false;
                startshare(5);
                break;
            case R.id.layout8backimage2:
                sharecheck=0;
                icheck=4;
                resumecheck=false;
                startshare(4);
                break;
            case R.id.layout8backimage3:
                sharecheck=0;
                icheck=3;
                resumecheck=false;
                startshare(3);
                break;
            case R.id.layout8backimage4:
                sharecheck=0;
                icheck=2;
                resumecheck=false;
                startshare(2);
                break;
            case R.id.layout8backimage5:
                sharecheck=0;
                icheck=1;
                resumecheck=false;
                startshare(1);
                break;
            case R.id.layout8backimage6:
                sharecheck=0;
                icheck=0;
                resumecheck=false;
                startshare(0);
                break;
            // sharecheck is set to 1 before the dialog, so a permission prompt raised by the grid
            // save resumes the save. resumecheck is cleared so that returning from an activity
            // started here does not step the share sequence.
            case R.id.save:
                sharecheck=1;
                resumecheck=false;
                new AlertDialog.Builder(getActivity())
                        .setTitle("Save image Chooser")
                        .setMessage("Save Image in Grid Format or Single image?")
                        .setPositiveButton("Grid Images", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // The grid choice writes each tile as its own file through
                                // startsave and asyncsave.
                                startsave();
                            }
                        })
                        .setNegativeButton("Single Image", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                //save single image
                                for(int i=0;i<text.length;i++)
                                    text[i].setVisibility(View.INVISIBLE);
                                // Labels are hidden only while scroll is rendered, so they stay
                                // out of the combined image, and are shown again right after. The
                                // rendered bitmap is passed through TrimBitmap before it is saved.
                                Bitmap com= ImageUtility.TrimBitmap(ImageUtility.getInstance().loadBitmapFromView(scroll));
                                for(int i=0;i<text.length;i++)
                                    text[i].setVisibility(View.VISIBLE);
                                // saveBitmap is given null as its second argument. The returned
                                // path is added to the gallery and also passed to ShareActivity
                                // under the "path" extra.
                                String path=ImageUtility.getInstance().saveBitmap(com, null);
                                ImageUtility.getInstance().updateGallery(getActivity(),path);
                                Intent intent=new Intent(getActivity(),ShareActivity.class);
                                intent.putExtra("path", path);
                                startActivity(intent);

                            }
                        })
                        .create()
                        .show();
                break;
            // Each branch compares valuecheck with the tile count checkimage built for the same
            // value: 3, 6, 9, 12, 15, 2, 4 and 6. Below the count the next tile is shared; at or
            // past it, a toast reports that all tiles were sent. valuecheck is not changed here
            // but in resumechecker when the fragment resumes.
            case R.id.share:
                sharecheck=2;
                if(value==1){
                    if(valuecheck<3)
                        startshare(valuecheck);
                    else
                        Toast.makeText(getActivity(),"Shared All Grids to Insta",Toast.LENGTH_SHORT).show();
                }
                else if(value==2){
                    if(valuecheck<6)
                        startshare(valuecheck);
                    else
                        Toast.makeText(getActivity(),"Shared All Grids to Insta",Toast.LENGTH_SHORT).show();
                }
                else if(value==3){
                    if(valuecheck<9)
                        startshare(valuecheck);
                    else
                        Toast.makeText(getActivity(),"Shared All Grids to Insta",Toast.LENGTH_SHORT).show();
                }
                else if(value==4){
                    if(valuecheck<12)
                        startshare(valuecheck);
                    else
                        Toast.makeText(getActivity(),"Shared All Grids to Insta",Toast.LENGTH_SHORT).show();
                }
                else if(value==5){
                    if(valuecheck<15)
                        startshare(valuecheck);
                    else
                        Toast.makeText(getActivity(),"Shared All Grids to Insta",Toast.LENGTH_SHORT).show();
                }
                else if(value==6){
                    if(valuecheck<2)
                        startshare(valuecheck);
                    else
                        Toast.makeText(getActivity(),"Shared All Grids to Insta",Toast.LENGTH_SHORT).show();
                }
                else if(value==7){
                    if(valuecheck<4)
                        startshare(valuecheck);
                    else
                        Toast.makeText(getActivity(),"Shared All Grids to Insta",Toast.LENGTH_SHORT).show();
                }
                else if(value==8){
                    if(valuecheck<6)
                        startshare(valuecheck);
                    else
                        Toast.makeText(getActivity(),"Shared All Grids to Insta",Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    /**
     * Consumes resumecheck once, so only the first resume after a share-button share advances the
     * sequence.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(resumecheck){
            resumecheck=false;
            resumechecker();
        }
    }

    /**
     * Marks the tile just shared and moves to the next one. text[valuecheck] turns orangealpha,
     * valuecheck grows by one, and the new text[valuecheck] turns greenalpha if it is still a
     * valid index. For layout 7 with four tiles starting at 0, text[0] turns orange and text[1]
     * green. After the fourth share, text[3] is orange, valuecheck is 4 and no label turns green.
     */
    private void resumechecker() {
        if(value==1){
            if(valuecheck<3) {
                text[valuecheck].setBackgroundColor(getResources().getColor(R.color.orangealpha));
                valuecheck=valuecheck+1;
                // The bound is the tile count minus one, which keeps the green mark from indexing
                // past the end of text after the last tile has been shared.
                if(valuecheck<=2)
                    text[valuecheck].setBackgroundColor(getResources().getColor(R.color.greenalpha));
            }
        }
        else if(value==2) {
            if(valuecheck<6){
                text[valuecheck].setBackgroundColor(getResources().getColor(R.color.orangealpha));
                valuecheck=valuecheck+1;
                if(valuecheck<=5)
                    text[valuecheck].setBackgroundColor(getResources().getColor(R.color.greenalpha));
            }
        }
        else if(value==3) {
            if(valuecheck<9) {
                text[valuecheck].setBackgroundColor(getResources().getColor(R.color.orangealpha));
                valuecheck=valuecheck+1;
                if(valuecheck<=8)
                    text[valuecheck].setBackgroundColor(getResources().getColor(R.color.greenalpha));
            }
        }
        else if(value==4) {
            if(valuecheck<12) {
                text[valuecheck].setBackgroundColor(getResources().getColor(R.color.orangealpha));
                valuecheck=valuecheck+1;
                if(valuecheck<=11)
                    text[valuecheck].setBackgroundColor(getResources().getColor(R.color.greenalpha));
            }
        }
        else if(value==5){
            if(valuecheck<15) {
                text[valuecheck].setBackgroundColor(getResources().getColor(R.color.orangealpha));
                valuecheck=valuecheck+1;
                if(valuecheck<=14)
                    text[valuecheck].setBackgroundColor(getResources().getColor(R.color.greenalpha));
            }
        }
        else if(value==6){
            if(valuecheck<2) {
                text[valuecheck].setBackgroundColor(getResources().getColor(R.color.orangealpha));
                valuecheck=valuecheck+1;
                if(valuecheck<=1)
                    text[valuecheck].setBackgroundColor(getResources().getColor(R.color.greenalpha));
            }
        }
        else if(value==7){
            if(valuecheck<4) {
                text[valuecheck].setBackgroundColor(getResources().getColor(R.color.orangealpha));
                valuecheck=valuecheck+1;
                if(valuecheck<=3)
                    text[valuecheck].setBackgroundColor(getResources().getColor(R.color.greenalpha));
            }
        }
        else if(value==8){
            if(valuecheck<6) {
                text[valuecheck].setBackgroundColor(getResources().getColor(R.color.orangealpha));
                valuecheck=valuecheck+1;
                if(valuecheck<=5)
                    text[valuecheck].setBackgroundColor(getResources().getColor(R.color.greenalpha));
            }
        }
    }


    /**
     * Starts the grid save only when the write permission is already granted. Otherwise it asks,
     * and onRequestPermissionsResult starts the save because sharecheck is 1.
     */
    private void startsave() {
        if(ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
            new asyncsave().execute();
        }
        else{
            requestexternalstorage();
        }
    }

    /**
     * Writes each tile into a GIANT_SQUARE folder at the root of external storage. onPreExecute
     * runs on the UI thread to show the dialog and create the folder, and doInBackground encodes
     * the files off the UI thread. onPostExecute then hides the dialog, registers the files with
     * the gallery, reports the result and shows an interstitial. AsyncTask runs onPostExecute
     * after doInBackground returns, so it sees the failed flag set in the background.
     */
    private class asyncsave extends AsyncTask<Void,Void,Void> {
        /**
         * File of the tile currently being written; it is reassigned on every pass of the loop.
         */
        File filenew1;
        File newDir;
        /**
         * Set when any tile's compress returns false or its write throws; one failure makes the
         * whole save report "Image not saved".
         */
        boolean failed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
            // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
            // only onPostExecute dismisses it.
            progress.setCancelable(false);
            // getExternalStorageDirectory gives the shared storage root, so the folder sits among
            // the top-level folders rather than in app-private storage.
            String filepath = Environment.getExternalStorageDirectory().toString();
            newDir = new File(filepath + "/GIANT_SQUARE");
            // Only the one directory level is created; a failed mkdir shows when the tiles are
            // written.
            if (!newDir.exists()) {
                newDir.mkdir();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each tile is scaled to 520x520 whatever its shape, so non-square tiles, such as
            // those of layout 6, are stretched to a square. File names come only from the index,
            // so a later save writes over Image0.jpg and the others.
            for (int i = 0; i < bitmap.length; i++) {
                Bitmap bmporg = Bitmap.createScaledBitmap(bitmap[i], 520, 520, true);
                String image1 = "Image" + i + ".jpg";
                filenew1 = new File(newDir, image1);
                // The try-with-resources closes the stream even when compress or flush throws, and
                // any exception only sets failed, so the loop goes on to the next tile.
                try (FileOutputStream fos = new FileOutputStream(filenew1)) {
                    // JPEG at quality 100; compress returning false counts as a failure just like
                    // an exception does.
                    if (!bmporg.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                        failed = true;
                    fos.flush();
                } catch (Exception e) {
                    failed = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progress.isShowing())
                progress.dismiss();
            // Every tile's file is passed to the gallery update.
            for (int i = 0; i < bitmap.length; i++)
                ImageUtility.getInstance().updateGallery(getActivity(), new File(newDir, "Image" + i + ".jpg").getPath());
            // One message is shown per save, whatever the tile count.
            Snackbar.make(scroll,failed ? "Image not saved" : "Image Saved",Snackbar.LENGTH_SHORT).show();
            // The interstitial is requested after every grid save, whether or not the files were
            // written.
            interstitialUtil.showInterstitial(getActivity());
        }
    }
    /**
     * Shares bitmap[i] only when the com.instagram.android package is installed and the write
     * permission is granted. Without the app, it shows a toast and opens the app's store page with
     * ACTION_VIEW. Without the permission, it asks, and onRequestPermissionsResult finishes the
     * share from icheck or valuecheck. With sharecheck 2, it sets resumecheck first so onResume
     * advances the sequence on return; a sharecheck of 1 leads to no share here.
     */
    private void startshare(int i) {
        if(checkapp("com.instagram.android")){
            if(ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                if(sharecheck==0)
                    share(bitmap[i]);
                else if(sharecheck==2){
                    resumecheck=true;
                    share(bitmap[i]);
                }
            }
            else{
                requestexternalstorage();
            }
        }
        else{
            Toast.makeText(getActivity(),"InstaGram is not installed",Toast.LENGTH_SHORT).show();
            // ACTION_VIEW on the store details URI for that package lets the system choose which
            // app displays it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"));
            getActivity().startActivity(intent);
        }
    }
    /**
     * Reports whether a package is installed by asking PackageManager for its ApplicationInfo; a
     * NameNotFoundException means it is not installed.
     */
    private boolean checkapp(String packagename) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            // Flags of 0 request no extra metadata; only whether the lookup throws matters.
            pm.getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    /**
     * Frees the pixel memory of every tile and of the source photo once the fragment is destroyed.
     * Null or already-recycled entries are skipped. The loop expects bitmap to have been created
     * by checkimage.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for(int i=0;i<bitmap.length;i++){
            if(bitmap[i]!=null && !bitmap[i].isRecycled())
                bitmap[i].recycle();
        }
        if(photo!=null && !photo.isRecycled())
            photo.recycle();

    }

    /**
     * Scales the tile to 521x521 and writes it through saveBitmapToTemp under the name
     * "tempforinsta". It then passes the returned path, together with bottomlayout, to
     * shareImageOnInstagram.
     */
    private void share(Bitmap b) {
        Bitmap share=Bitmap.createScaledBitmap(b, 521, 521, true);
        String filepath=ImageUtility.getInstance().saveBitmapToTemp(share, "tempforinsta");
        AppUtilityMethods.getInstance().shareImageOnInstagram(getActivity(),filepath,bottomlayout);
    }


}
