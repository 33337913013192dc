/*
 * Robolectric tests of the image picker: its folder list, a folder's media grid, the selection
 * strip with its count, and the path list it returns. Helpers start the picker with mode 2 and a
 * max, wait for a list's background load to show a given number of rows, and fetch rows by adapter
 * position. The tests follow one pick from the home screen to the crop screen, the limit and order
 * of several picks, and picks kept across folders. They also cover removed storage, a file deleted
 * before it is tapped, and back presses while a folder is open or loading.
 */
package com.lorveno.multiple_media_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZalreTec.GiantInstaSquare.Device;
import com.ZalreTec.GiantInstaSquare.ui.CropClass;
import com.ZalreTec.GiantInstaSquare.ui.MainActivity;
import com.ZalreTec.GiantInstaSquare.ui.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GalleryNewTest {

    /** The list, once its background load has ended and it shows count rows. */
    private static RecyclerView shown(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Polls up to 300 times, with a 10 ms sleep and 10 ms of looper idle each time, until the
        // list is visible with exactly count children. The asserts then report the last state if
        // that never happens.
        for (int i = 0; i < 300 && (list.getVisibility() != View.VISIBLE || list.getChildCount() != count); i++) {
            Thread.sleep(10);
            Device.idle(10);
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(count, list.getChildCount());
        return list;
    }

    private static View row(RecyclerView list, int position) {
        Device.idle(100);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; idling
        // first lets pending layout bind it. A null still ends the test with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The picker started with its own extras, images. */
    private static GalleryNew start(int max) {
        Intent intent = new Intent(Device.app(), GalleryNew.class).putExtra("mode", 2).putExtra("max", max);
        return Robolectric.buildActivity(GalleryNew.class, intent).setup().get();
    }

    /** The picker with the one folder opened. */
    private static GalleryNew openFolder(int max) throws InterruptedException {
        GalleryNew gallery = start(max);
        // Waits for exactly one folder and taps it, so callers must put their photos in a single
        // folder.
        row(shown(gallery, R.id.folderName_recycler, 1), 0).performClick();
        return gallery;
    }

    private static String path(File file) {
        return file.getAbsolutePath();
    }

    @Test
    public void gridEntryListsFoldersAndReturnsOnePickToTheHomeScreen() throws Exception {
        MainActivity main = Device.start();
        File photo = Device.photo("a.jpg", 40, 30);
        Device.grant(Device.STORAGE);
        // With storage already granted, the grid entry must start the picker as the next activity.
        main.checkPermission(MainActivity.ACTION_EDIT);
        GalleryNew gallery = Device.next(main, GalleryNew.class);
        // Entered from the home screen, the picker hides its bottom toolbar, and a single tap on
        // an item finishes it.
        assertEquals(View.GONE, gallery.findViewById(R.id.bottom_toolbar).getVisibility());
        RecyclerView folders = shown(gallery, R.id.folderName_recycler, 1);
        assertEquals("Camera", ((TextView) row(folders, 0).findViewById(R.id.bucket_name)).getText().toString());

        row(folders, 0).performClick();
        assertEquals("Camera", gallery.getTitle().toString());
        row(shown(gallery, R.id.media_recycler, 1), 0).performClick();

        assertTrue(gallery.isFinishing());
        Intent result = shadowOf(gallery).getResultIntent();
        assertEquals(Collections.singletonList(path(photo)), result.getStringArrayListExtra("result"));
        // The picker's result is handed back to the home screen, which must start the crop screen
        // with the same one-path list.
        shadowOf(main).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), result);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(CropClass.class.getName(), crop.getAction());
        assertEquals(Collections.singletonList(path(photo)), crop.getStringArrayListExtra("SELECTED_IMAGES"));
    }

    @Test
    public void applyReturnsPicksInTapOrderOnlyAtMaxAndTheStripUnpicks() throws Exception {
        Device.setUp();
        File a = Device.photo("a.jpg", 40, 30);
        File b = Device.photo("b.jpg", 40, 30);
        File c = Device.photo("c.jpg", 40, 30);
        GalleryNew gallery = openFolder(2);
        RecyclerView media = shown(gallery, R.id.media_recycler, 3);
        TextView count = gallery.findViewById(R.id.button_selected_count);
        View apply = gallery.findViewById(R.id.button_apply);

        // newest first: c, b, a
        row(media, 2).performClick();
        assertEquals(View.VISIBLE, row(media, 2).findViewById(R.id.media_tick).getVisibility());
        apply.performClick();
        assertEquals(gallery.getString(R.string.selectImageError), ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());

        // Picking c reaches the max of 2, so the tap on b is refused with the maxSelected toast.
        row(media, 0).performClick();
        row(media, 1).performClick();
        assertEquals(gallery.getString(R.string.maxSelected), ShadowToast.getTextOfLatestToast());
        assertEquals("Selected : 2 / 2", count.getText().toString());

        // The strip lists picks in tap order, so its first row is a; removing it also clears a's
        // tick in the grid.
        row(shown(gallery, R.id.rvSelectedImages, 2), 0).findViewById(R.id.selected_remove).performClick();
        assertEquals("Selected : 1 / 2", count.getText().toString());
        assertEquals(View.GONE, row(media, 2).findViewById(R.id.media_tick).getVisibility());
        shown(gallery, R.id.rvSelectedImages, 1);

        // b now fits, and apply returns c and then b, the order in which they were picked.
        row(media, 1).performClick();
        apply.performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Arrays.asList(path(c), path(b)), shadowOf(gallery).getResultIntent().getStringArrayListExtra("result"));
    }

    @Test
    public void aPickStaysPickedInEveryFolderAndUnpicksCleanly() throws Exception {
        Device.setUp();
        File cam1 = Device.photo("cam1.jpg", 40, 30);
        File cam2 = Device.photo("cam2.jpg", 40, 30);
        File beach2 = Device.photo("Beach/beach2.jpg", 40, 30);
        GalleryNew gallery = start(3);
        TextView count = gallery.findViewById(R.id.button_selected_count);
        // folders by newest item: Beach, Camera; Camera's items: cam2, cam1
        row(shown(gallery, R.id.folderName_recycler, 2), 1).performClick();
        row(shown(gallery, R.id.media_recycler, 2), 0).performClick();
        // Back leaves the folder for the folder list, and cam2 stays picked.
        gallery.onBackPressed();
        row(shown(gallery, R.id.folderName_recycler, 2), 0).performClick();
        row(shown(gallery, R.id.media_recycler, 1), 0).performClick();
        gallery.onBackPressed();
        row(shown(gallery, R.id.folderName_recycler, 2), 1).performClick();
        RecyclerView media = shown(gallery, R.id.media_recycler, 2);
        // cam2 is still ticked after Camera is left and opened again.
        assertEquals(View.VISIBLE, row(media, 0).findViewById(R.id.media_tick).getVisibility());

        row(media, 0).performClick();
        assertEquals(View.GONE, row(media, 0).findViewById(R.id.media_tick).getVisibility());
        // Unpicking cam2 leaves only beach2.
        assertEquals("Selected : 1 / 3", count.getText().toString());
        shown(gallery, R.id.rvSelectedImages, 1);
        row(media, 1).performClick();
        row(media, 0).performClick();
        gallery.findViewById(R.id.button_apply).performClick();
        // Results follow tap order across folders: beach2, then cam1, then cam2, which was picked
        // again last.
        assertEquals(Arrays.asList(path(beach2), path(cam1), path(cam2)), shadowOf(gallery).getResultIntent().getStringArrayListExtra("result"));
    }

    @Test
    public void unmountedStorageAlertsThenFinishes() {
        // With storage reported as removed, the picker shows the no_sdcard alert and finishes only
        // after the alert's positive button is pressed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        GalleryNew gallery = start(1);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gallery.getString(R.string.no_sdcard), shadowOf(alert).getMessage().toString());
        assertFalse(gallery.isFinishing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle(0);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aMissingFileIsNotPickedAndBackStepsOutOfTheFolderFirst() throws Exception {
        Device.setUp();
        // The photo is created and then deleted, yet the folder still lists one row for it, so the
        // tap meets a missing file.
        assertTrue(Device.photo("a.jpg", 40, 30).delete());
        GalleryNew gallery = openFolder(1);
        row(shown(gallery, R.id.media_recycler, 1), 0).performClick();
        assertEquals(gallery.getString(R.string.fileNotFound), ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());

        // The first back closes the folder, bringing back the folder list and the "Choose Image"
        // title; only the second back finishes the picker.
        gallery.onBackPressed();
        assertEquals(View.GONE, gallery.findViewById(R.id.media_recycler).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.folderName_recycler).getVisibility());
        assertEquals("Choose Image", gallery.getTitle().toString());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void backWhileAFolderLoadsShowsTheFoldersAgain() throws Exception {
        Device.setUp();
        Device.photo("a.jpg", 40, 30);
        GalleryNew gallery = openFolder(1);
        // Back right after the folder tap, while its items may still be loading, must leave the
        // progress bar and grid hidden and the folder list shown.
        gallery.onBackPressed();
        shown(gallery, R.id.folderName_recycler, 1);
        assertEquals(View.GONE, gallery.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.media_recycler).getVisibility());
        assertEquals("Choose Image", gallery.getTitle().toString());
        assertFalse(gallery.isFinishing());
    }
}
