/*
 * Lets the user pick a set number of images or videos from device storage and returns their paths
 * to the caller. onCreate checks storage, reads the "max" and "mode" extras and starts a
 * background load of folders. Tapping a folder starts a second background load, which fills a grid
 * with that folder's media. Picks are held in the static path list imagesSelected, kept in step
 * with each item's selected flag and with the list behind the horizontal strip of picked items.
 * Back first cancels a running load, then leaves a folder, then closes the activity; the result
 * goes back under "result" with RESULT_OK.
 */
package com.lorveno.multiple_media_picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorveno.multiple_media_picker.Adapters.BucketsAdapter;
import com.lorveno.multiple_media_picker.Adapters.MediaAdapter;
import com.lorveno.multiple_media_picker.Adapters.SelectedImageAdapter;
import com.lorveno.multiple_media_picker.model.DetailModel;
import com.lorveno.multiple_media_picker.model.FolderNameModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;

public class GalleryNew extends AppCompatActivity {

    public static final int GET_RESULT = 452;
    /**
     * Static, so it outlives one activity instance; onCreate clears it only when storage is
     * usable, and it is the list handed back by returnResult.
     */
    public static ArrayList<String> imagesSelected = new ArrayList<>();
    private SelectedImageAdapter selectedImageAdapter;
    private RecyclerView rvSelectedImages;
    MediaAdapter mAdapter;
    int maxSelection;
    private ProgressBar progressBar;
    private int mode;
    private RecyclerView folderName_recycler, media_recycler;
    private Toolbar toolbar;
    private ArrayList<DetailModel> mediaModelArrayList;
    /**
     * Models of the picked items in pick order; it backs the strip adapter and can hold items from
     * folders other than the one shown.
     */
    private ArrayList<DetailModel> selectedMediaModelArrayList = new ArrayList<>();
    private TextView mButtonApply, mButton_selected_count;
    private GetFolderCategoryAsync getFolderCategoryAsync;
    private GetMediaListAsync getMediaListAsync;
    private LinearLayout bottom_toolbar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through ViewPump so its interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery_new);

        // Any state other than plainly mounted shows a blocking alert whose OK button finishes the
        // activity, so none of the views or loads below are set up.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            showFinalAlert(getResources().getText(R.string.sdcard_readonly));
        } else if (state.equals(Environment.MEDIA_SHARED)) {
            showFinalAlert(getResources().getText(R.string.sdcard_shared));
        } else if (!state.equals(Environment.MEDIA_MOUNTED)) {
            showFinalAlert(getResources().getText(R.string.no_sdcard));
        } else {
            imagesSelected.clear();
            toolbar = findViewById(R.id.toolbar);
            bottom_toolbar = findViewById(R.id.bottom_toolbar);
            progressBar = findViewById(R.id.progressBar);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // getExtras() must be non-null here; a missing "max" or "mode" key reads as 0.
            maxSelection = getIntent().getExtras().getInt("max");
            mode = getIntent().getExtras().getInt("mode");
            // A single-pick limit hides the apply bar, because a tap on one item returns the
            // result at once.
            if (maxSelection == 1) {
                bottom_toolbar.setVisibility(View.GONE);
            }
            // mode 1 picks videos, anything else picks images
            if (mode == 1) {
                setTitle(getResources().getString(R.string.choose) + " " + getResources().getString(R.string.video));
            } else {
                setTitle(getResources().getString(R.string.choose) + " " + getResources().getString(R.string.image));
            }
            mButtonApply = findViewById(R.id.button_apply);
            mButton_selected_count = findViewById(R.id.button_selected_count);
            folderName_recycler = findViewById(R.id.folderName_recycler);
            media_recycler = findViewById(R.id.media_recycler);

            // Folder lookup runs off the main thread; its result fills the folder grid in
            // onPostExecute.
            getFolderCategoryAsync = new GetFolderCategoryAsync();
            getFolderCategoryAsync.execute();

            mButtonApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Apply succeeds only with exactly maxSelection picks; fewer, e.g. 2 of 3,
                    // only show the error toast.
                    if (imagesSelected.size() == maxSelection) {
                        returnResult();
                    } else {
                        Toast.makeText(GalleryNew.this, getResources().getString(R.string.selectImageError), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            rvSelectedImages=findViewById(R.id.rvSelectedImages);
            rvSelectedImages.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));

            // Shows the count against the limit, e.g. 0 of 3 right after the clear above.
            mButton_selected_count.setText(getResources().getString(R.string.selected) + " : " + imagesSelected.size() + " / " + maxSelection);
        }
    }


    /**
     * Shows folders in a three-column grid; a tap titles the screen with the folder name, hides
     * the grid, shows the progress bar and loads that folder's media by bucket id.
     */
    private void populateFolderNameRecyclerView(final ArrayList<FolderNameModel> folderNameModelArrayList) {
        BucketsAdapter adapter = new BucketsAdapter(GalleryNew.this, folderNameModelArrayList);
        GridLayoutManager layoutManager = new GridLayoutManager(GalleryNew.this, 3);
        folderName_recycler.setLayoutManager(layoutManager);
        folderName_recycler.setItemAnimator(new DefaultItemAnimator());
        folderName_recycler.setAdapter(adapter);
        adapter.setListner(new BucketsAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(String view, int Position) {
                setTitle(folderNameModelArrayList.get(Position).getFolderName());
                folderName_recycler.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getMediaListAsync = new GetMediaListAsync();
                getMediaListAsync.execute(folderNameModelArrayList.get(Position).getBucketId());

            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds the current mediaModelArrayList to a three-column grid; each tap toggles one item and
     * keeps imagesSelected, the item's flag and selectedMediaModelArrayList in step.
     */
    private void populateMediaRecyclerView() {
        mAdapter = new MediaAdapter(GalleryNew.this, mediaModelArrayList);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        media_recycler.setLayoutManager(layoutManager);
        // A zero change duration lets notifyItemChanged redraw a toggled cell without the default
        // change animation.
        media_recycler.getItemAnimator().setChangeDuration(0);
        media_recycler.setAdapter(mAdapter);
        mAdapter.setListner(new MediaAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(String view, int Position) {
                DetailModel mediaItem = mediaModelArrayList.get(Position);
                String path = mediaItem.getPath();
                File file = new File(path);
                // A path whose file no longer exists is rejected with a toast and changes nothing.
                if (file.exists()) {
                    // At or over the limit a tap is blocked, except a tap on a selected item when
                    // the count equals the limit, so deselecting stays possible: with max 3 and 3
                    // picked, tapping a picked item removes it, while tapping another shows the
                    // maxSelected toast.
                    if (imagesSelected.size() >= maxSelection && !(imagesSelected.size() == maxSelection && mediaItem.isSelected)) {
                        Toast.makeText(GalleryNew.this, R.string.maxSelected, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (mediaItem.isSelected) {

                                // Removes the first path string equal to this item's path.
                                imagesSelected.remove(mediaItem.path);
                                mediaItem.setSelected(false);
                                selectedMediaModelArrayList.remove(mediaItem);

                            } else {
                                imagesSelected.add(mediaItem.path);
                                mediaItem.setSelected(true);
                                selectedMediaModelArrayList.add(mediaItem);
                            }

                            mAdapter.notifyItemChanged(Position);
                            // With a limit of one the result returns right after the toggle, so
                            // the strip is never built.
                            if (maxSelection == 1) {
                                returnResult();
                            } else {
                                updateSelectedRecyclerAndCounts();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    Toast.makeText(GalleryNew.this, R.string.fileNotFound, Toast.LENGTH_SHORT).show();
                }

            }
        });
        mAdapter.notifyDataSetChanged();


    }

    /**
     * Refreshes the count label and the strip of picked items; the strip adapter is built on the
     * first call and only notified on later calls.
     */
    private void updateSelectedRecyclerAndCounts() {
        mButton_selected_count.setText(getResources().getString(R.string.selected) + " : " + imagesSelected.size() + " / " + maxSelection);
        if (selectedImageAdapter == null) {
            // The strip's callback removes an item: it drops the path and the model, clears the
            // flag on any grid item with the same path, then refreshes label and strip. Matching
            // by path also reaches grid models that are separate objects from the strip's model.
            selectedImageAdapter = new SelectedImageAdapter(this, selectedMediaModelArrayList, new ICallBack() {
                @Override
                public void onComplete(DetailModel mediaItem) {
                    imagesSelected.remove(mediaItem.path);
                    selectedMediaModelArrayList.remove(mediaItem);
                    for (int i = 0; i < mediaModelArrayList.size(); i++) {

                        if (mediaModelArrayList.get(i).path.equals(mediaItem.path)) {
                            mediaModelArrayList.get(i).setSelected(false);
                            mAdapter.notifyItemChanged(i);
                        }

                    }


                    updateSelectedRecyclerAndCounts();
                    selectedImageAdapter.notifyDataSetChanged();
                }
            });
            rvSelectedImages.setAdapter(selectedImageAdapter);
        } else {
            selectedImageAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Hands the static path list back under "result" with RESULT_OK and closes; the paths are in
     * pick order.
     */
    public void returnResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("result", imagesSelected);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showFinalAlert(CharSequence message) {
        // Not cancelable, so the only way out is OK, which finishes the activity.
        new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.alert_title_failure)).setMessage(message).setPositiveButton(R.string.alert_ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onBackPressed() {
        // Order matters: a pending or running folder load is cancelled first, then a media load,
        // and only when nothing is loading does back leave the media grid or close the activity.
        // Each press does just one of these steps.
        if (getFolderCategoryAsync.getStatus() == AsyncTask.Status.PENDING) {
            getFolderCategoryAsync.cancel(true);
        } else if (getFolderCategoryAsync.getStatus() == AsyncTask.Status.RUNNING) {
            getFolderCategoryAsync.cancel(true);
        } else if (getMediaListAsync != null && getMediaListAsync.getStatus() == AsyncTask.Status.PENDING) {
            getMediaListAsync.cancel(true);
        } else if (getMediaListAsync != null && getMediaListAsync.getStatus() == AsyncTask.Status.RUNNING) {
            getMediaListAsync.cancel(true);
        } else if (media_recycler.getVisibility() == View.VISIBLE) {

            if (mode == 1) {
                setTitle(getResources().getString(R.string.choose) + " " + getResources().getString(R.string.video));
            } else {
                setTitle(getResources().getString(R.string.choose) + " " + getResources().getString(R.string.image));
            }
            folderName_recycler.setVisibility(View.VISIBLE);
            media_recycler.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Loads the folder list for the current mode off the main thread; onPostExecute hides the
     * progress bar and fills the folder grid, or shows a not-found toast for an empty list.
     */
    private class GetFolderCategoryAsync extends AsyncTask<Void, Void, ArrayList<FolderNameModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<FolderNameModel> doInBackground(Void... params) {
            if (mode == 1) {
                return Utils.getVideoFolderName(GalleryNew.this);
            } else {
                return Utils.getImageFolderName(GalleryNew.this);
            }
        }

        @Override
        protected void onPostExecute(ArrayList<FolderNameModel> detailModels) {
            progressBar.setVisibility(View.GONE);
            if (detailModels.size() > 0) {
                populateFolderNameRecyclerView(detailModels);
            } else {
                Toast.makeText(GalleryNew.this, getResources().getString(R.string.fileNotFound), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads one folder's media off the main thread, given its bucket id as the first argument; a
     * non-empty result replaces mediaModelArrayList before the grid is rebuilt.
     */
    private class GetMediaListAsync extends AsyncTask<Integer, Void, ArrayList<DetailModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<DetailModel> doInBackground(Integer... ids) {

            int bucketId = ids[0];
            if (mode == 1) {
                return Utils.getAllVideoMedia(GalleryNew.this, bucketId);
            } else {
                return Utils.getAllImageMedia(GalleryNew.this, bucketId);
            }

        }

        @Override
        protected void onPostExecute(ArrayList<DetailModel> detailModels) {
            // The grid is shown before the size check, so the empty case below still leaves it
            // visible, with its adapter cleared.
            media_recycler.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (detailModels.size() > 0) {
                mediaModelArrayList = detailModels;
                populateMediaRecyclerView();
            } else {
                // No media: the grid keeps no other folder's items.
                media_recycler.setAdapter(null);
                Toast.makeText(GalleryNew.this, getResources().getString(R.string.fileNotFound), Toast.LENGTH_SHORT).show();
            }
        }

        /** Back during the load: the folder grid shows again, as when back leaves a folder. */
        @Override
        protected void onCancelled() {
            progressBar.setVisibility(View.GONE);
            folderName_recycler.setVisibility(View.VISIBLE);
            setTitle(getResources().getString(R.string.choose) + " " + getResources().getString(mode == 1 ? R.string.video : R.string.image));
        }
    }
}
