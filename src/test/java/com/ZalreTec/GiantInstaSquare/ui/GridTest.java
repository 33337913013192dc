/*
 * Robolectric tests with native graphics for the crop screen and the tiles screen. Each test
 * starts from a crop screen, picks a ratio, and starts the tiles screen from the intent that Done
 * queues. It then checks tile sizes and labels, single-tile sends, grid and single-image saves,
 * and a refused storage permission. Shadow activities queue started intents in order, and each
 * helper pops the next one. So helpers must run in the order the screen launches things, or they
 * read the wrong intent.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ZalreTec.GiantInstaSquare.Device;
import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.utility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 4 and 5: the home screen's grid entry, the crop screen and the tiles screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridTest {
    /**
     * Index n - 1 holds ratio button n, and the same index in GRIDS gives that ratio's grid. For
     * example, ratio 8 is 2 columns by 3 rows, so 6 tiles.
     */
    private static final int[] RATIOS = {R.id.crop1, R.id.crop2, R.id.crop3, R.id.crop4, R.id.crop5, R.id.crop6, R.id.crop7, R.id.crop8};
    /** Columns and rows of each ratio's grid. */
    private static final int[][] GRIDS = {{3, 1}, {3, 2}, {3, 3}, {3, 4}, {3, 5}, {2, 1}, {2, 2}, {2, 3}};
    /**
     * Instagram's package name, used both as the send target and in the store link built when it
     * is missing.
     */
    private static final String INSTAGRAM = "com.instagram.android";

    /** From the app's start: the grid entry with storage granted, a photo picked, the crop screen. */
    private SubActivity crop() throws Exception {
        // A portrait 900x1200 photo, so the red upper half and blue lower half fall on different
        // tile rows.
        return Device.picked(MainActivity.ACTION_EDIT, "grid.jpg", 900, 1200);
    }

    /** Ratio button n (1-8), then the toolbar's Done: the tiles screen that it opens. */
    private ActivityController<SubActivity> grid(SubActivity crop, int n) {
        // Device.idle after the click runs the looper, so the Done item's visibility is up to date
        // before it is read.
        crop.findViewById(RATIOS[n - 1]).performClick();
        Device.idle(100);
        Toolbar toolbar = crop.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_done).isVisible());
        // The menu item is passed straight to onOptionsItemSelected instead of being clicked. The
        // started intent is then taken from the shadow's queue, because Robolectric does not
        // launch it.
        crop.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_done));
        Intent intent = shadowOf(crop).getNextStartedActivity();
        // The action carries the fragment class name, and "value" carries the chosen ratio number.
        assertEquals(InstaFrag.class.getName(), intent.getAction());
        assertEquals(n, intent.getIntExtra("value", 0));
        // setup() drives the new screen through create, start and resume, so its views are laid
        // out before tiles are read.
        return Robolectric.buildActivity(SubActivity.class, intent).setup();
    }

    /**
     * Resolves an id from a composed name such as "layout8backimage1", so the tests can loop over
     * layouts and tiles without listing every R.id.
     */
    private static View view(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static Bitmap tile(Activity a, int n, int k) {
        // Fails with a ClassCastException if the tile holds anything but a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view(a, "layout" + n + "backimage" + k)).getDrawable()).getBitmap();
    }

    /** The colour at the middle of a size x size picture: the photo is red above and blue below. */
    private static int middle(File file, int size) {
        Bitmap b = BitmapFactory.decodeFile(file.getPath());
        assertEquals(size, b.getWidth());
        assertEquals(size, b.getHeight());
        return colour(b.getPixel(size / 2, size / 2));
    }

    /** RED or BLUE for a pixel of the photo's halves, else the pixel itself. */
    private static int colour(int c) {
        // The 200 and 60 thresholds absorb JPEG noise. For example, (240, 12, 30) counts as RED.
        // Any other colour is returned unchanged, so a failed assert shows the real pixel.
        return Color.red(c) > 200 && Color.blue(c) < 60 ? Color.RED : Color.blue(c) > 200 && Color.red(c) < 60 ? Color.BLUE : c;
    }

    private static File sentToInstagram(Activity a) {
        // Consumes the next started intent, so an earlier unread launch makes this check fail.
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(INSTAGRAM, sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Returns the temp file the app writes for the send; the stream URI itself is only checked
        // for presence.
        return new File(ImageUtility.getInstance().getTempDir(), "tempforinsta.jpg");
    }

    /** The phone's permission dialog, which the screen opened for storage, answered. */
    private static void answer(Activity a, int result) {
        // The first requested permission must be storage before the answer is sent.
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Device.STORAGE, asked.requestedPermissions[0]);
        // The request shows up as a started activity with the framework's permission action.
        // Returning a result for that intent with name and result extras takes the same path as a
        // real dialog's answer.
        Intent dialog = shadowOf(a).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        shadowOf(a).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        Device.idle(0);
    }

    private static void saveChooser(Activity a, int button) {
        a.findViewById(R.id.save).performClick();
        // The positive button saves every tile as its own image; the negative button makes one
        // image and opens the share screen.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save Image in Grid Format or Single image?", shadowOf(chooser).getMessage());
        chooser.getButton(button).performClick();
        Device.idle(0);
    }

    /** The snackbar's text, once the save in the background has ended. */
    private static String said(Activity a) throws InterruptedException {
        TextView said = null;
        // The save runs in the background, so this polls up to 200 times at 20 ms each, about 4 s.
        // Each pass idles the looper so the posted snackbar gets attached; null after the loop
        // fails the test.
        for (int i = 0; i < 200 && said == null; i++) {
            Thread.sleep(20);
            Device.idle(0);
            said = a.findViewById(com.google.android.material.R.id.snackbar_text);
        }
        assertNotNull(said);
        return said.getText().toString();
    }

    @Test
    public void eachRatioGivesItsTiles() throws Exception {
        SubActivity crop = crop();
        assertEquals(crop.getString(R.string.crop), crop.getSupportActionBar().getTitle().toString());
        // All eight ratios run from one crop screen, each choice opening a fresh tiles screen.
        for (int n = 1; n <= 8; n++) {
            SubActivity grid = grid(crop, n).get();
            assertEquals(grid.getString(R.string.grid), grid.getSupportActionBar().getTitle().toString());
            BitmapFactory.Options cropped = new BitmapFactory.Options();
            // Reads only the cropped file's bounds, enough to work out the expected tile size.
            cropped.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(grid.getIntent().getStringExtra("path"), cropped);
            // For n = 2 this gives 3 columns by 2 rows.
            int cols = GRIDS[n - 1][0], rows = GRIDS[n - 1][1];
            for (int m = 1; m <= 8; m++) {
                // Only the chosen ratio's layout may be shown; the other seven must be GONE.
                assertEquals("layout" + m, m == n ? View.VISIBLE : View.GONE, view(grid, "layout" + m).getVisibility());
            }
            for (int k = 1; k <= cols * rows; k++) {
                Bitmap tile = tile(grid, n, k);
                // Tile size is integer division of the cropped size, so tiles may be up to 2 px
                // from square.
                assertEquals(cropped.outWidth / cols, tile.getWidth());
                assertEquals(cropped.outHeight / rows, tile.getHeight());
                assertTrue("square tile " + n, Math.abs(tile.getWidth() - tile.getHeight()) <= 2);
                // Labels count down. With n = 8 there are 6 tiles, so tile 1 reads "6" and tile 6
                // reads "1".
                assertEquals(String.valueOf(cols * rows - k + 1), ((TextView) view(grid, "layout" + n + "text" + k)).getText().toString());
            }
            // The slot after the last tile must not exist.
            assertNull(view(grid, "layout" + n + "backimage" + (cols * rows + 1)));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void landscapePhotoCropsToSquare() throws Exception {
        // A 1200x800 landscape photo with ratio 3 (3x3 grid) must still come out square.
        SubActivity grid = grid(Device.picked(MainActivity.ACTION_EDIT, "wide.jpg", 1200, 800), 3).get();
        Bitmap cropped = BitmapFactory.decodeFile(grid.getIntent().getStringExtra("path"));
        assertEquals(720, cropped.getWidth());
        assertEquals(720, cropped.getHeight());
    }

    @Test
    public void tapSharesTileToInstagramOrOpensStore() throws Exception {
        SubActivity grid = grid(crop(), 8).get();
        // The first tap runs without Instagram installed, so the store page opens and a toast
        // explains why.
        view(grid, "layout8backimage1").performClick();
        Intent store = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + INSTAGRAM), store.getData());
        assertEquals("InstaGram is not installed", ShadowToast.getTextOfLatestToast());

        Device.install(INSTAGRAM);
        view(grid, "layout8backimage1").performClick();
        // Tile 1 of the 2x3 grid is top left, in the red half.
        assertEquals(Color.RED, middle(sentToInstagram(grid), 521));
    }

    @Test
    public void saveWritesGridImagesOrOneImageForShareScreen() throws Exception {
        SubActivity grid = grid(crop(), 8).get();
        saveChooser(grid, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Image Saved", said(grid));
        File dir = new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE");
        // Ratio 8 gives 2x3, so Image0 to Image5. Each must be on disk and passed to the media
        // scanner.
        for (int i = 0; i < 6; i++) {
            assertTrue("Image" + i, new File(dir, "Image" + i + ".jpg").isFile());
            assertTrue("Image" + i, ShadowMediaScannerConnection.getSavedPaths().contains(new File(dir, "Image" + i + ".jpg").getPath()));
        }
        // Image0 is blue and Image5 red, so numbering starts at the bottom of the photo, like the
        // labels.
        assertEquals(Color.BLUE, middle(new File(dir, "Image0.jpg"), 520));
        assertEquals(Color.RED, middle(new File(dir, "Image5.jpg"), 520));
        assertTrue(!new File(dir, "Image6.jpg").exists());

        // The single-image choice must land in the same folder and open the share screen.
        saveChooser(grid, DialogInterface.BUTTON_NEGATIVE);
        ShareActivity share = Device.next(grid, ShareActivity.class);
        String path = share.getIntent().getStringExtra("path");
        assertEquals(dir, new File(path).getParentFile());
        assertTrue(BitmapFactory.decodeFile(path).getWidth() > 0);
        // The tile labels stay visible on the grid after the single image is built.
        assertEquals(View.VISIBLE, view(grid, "layout8text1").getVisibility());
    }

    @Test
    public void gridImagesThatCannotBeWrittenAreNotSaidSaved() throws Exception {
        SubActivity grid = grid(crop(), 1).get();
        // A plain file at the folder's path keeps the folder from being made, so the save must
        // report failure.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE").createNewFile());
        saveChooser(grid, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Image not saved", said(grid));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void singleImageHoldsWholeGridScrolledOrNot() throws Exception {
        // Ratio 5 is 3x5, so the whole picture is 5/3 as tall as it is wide.
        SubActivity grid = grid(crop(), 5).get();
        // Scrolling first checks that the single image does not depend on the scroll position.
        grid.findViewById(R.id.scroll).scrollTo(0, 300);
        saveChooser(grid, DialogInterface.BUTTON_NEGATIVE);
        Bitmap saved = BitmapFactory.decodeFile(Device.next(grid, ShareActivity.class).getIntent().getStringExtra("path"));
        assertEquals(5 / 3f, saved.getHeight() / (float) saved.getWidth(), 0.02f);
        // The top-left corner must be photo red, so no tile label is painted into the saved image.
        assertEquals("no label, red top", Color.RED, colour(saved.getPixel(5, 5)));
        assertEquals("blue bottom row", Color.BLUE, colour(saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 5)));
    }

    @Test
    public void shareSendsNextTileAndMarksLabelsOnReturn() throws Exception {
        Device.install(INSTAGRAM);
        // Ratio 6 is 2x1, two tiles. The controller is kept so the test can cycle the lifecycle as
        // if returning from Instagram.
        ActivityController<SubActivity> controller = grid(crop(), 6);
        SubActivity grid = controller.get();
        int orange = ContextCompat.getColor(grid, R.color.orangealpha);
        int green = ContextCompat.getColor(grid, R.color.greenalpha);
        for (int i = 0; i < 2; i++) {
            grid.findViewById(R.id.share).performClick();
            sentToInstagram(grid);
            // The labels are recoloured only after this stop-and-resume cycle. The just-sent tile
            // turns orange and, after the first send, the next one turns green.
            controller.pause().stop().restart().start().resume();
            // tile i is label i + 1, layout6text(2 - i)
            assertEquals(orange, ((ColorDrawable) view(grid, "layout6text" + (2 - i)).getBackground()).getColor());
            if (i == 0)
                assertEquals(green, ((ColorDrawable) view(grid, "layout6text1").getBackground()).getColor());
        }
        grid.findViewById(R.id.share).performClick();
        // A third share, with both tiles sent, launches nothing and only shows a toast.
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals("Shared All Grids to Insta", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedWritePermissionShowsDialogAndGrantResumes() throws Exception {
        Device.install(INSTAGRAM);
        SubActivity grid = grid(crop(), 8).get();
        // Storage is denied before the save, so saving must first ask for it.
        Device.deny(Device.STORAGE);
        saveChooser(grid, DialogInterface.BUTTON_POSITIVE);
        answer(grid, PackageManager.PERMISSION_DENIED);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        // Refusal brings up an explanatory dialog; confirming it only shows a toast, and no image
        // is written.
        assertEquals("Permission is not granted for Writing External storage", shadowOf(refused).getMessage());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle(0);
        assertEquals("Cannot share or saved as permission is not granted!", ShadowToast.getTextOfLatestToast());
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE/Image0.jpg").exists());

        // Tile 6 is bottom right of the 2x3 grid. Once storage is granted, its share goes ahead
        // and sends the blue half.
        view(grid, "layout8backimage6").performClick();
        Device.grant(Device.STORAGE);
        answer(grid, PackageManager.PERMISSION_GRANTED);
        assertEquals(Color.BLUE, middle(sentToInstagram(grid), 521));
    }
}
