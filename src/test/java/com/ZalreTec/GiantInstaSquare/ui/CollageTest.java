/*
 * Tests the two collage screens, each opened from a fresh app start through the home screen's
 * action with storage granted. Helpers find views by id names built at run time, replay touches
 * through the screen's mainlayout at points inside a cell, open a cell's chooser, and feed the
 * picker's result back as a list of paths. Test photos have known shapes, so a cell's content is
 * identified by its width-to-height ratio in quarters. Native graphics mode lets the saved files
 * be decoded and their pixels measured.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ZalreTec.GiantInstaSquare.Device;
import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.baseclass.BaseActivity;
import com.ZalreTec.GiantInstaSquare.fragment.TextEditorDialogFragment;
import com.ZalreTec.GiantInstaSquare.utility.ImageUtility;
import com.ZalreTec.GiantInstaSquare.utility.TouchImageView;
import com.ZalreTec.GiantInstaSquare.widget.MotionView;
import com.ZalreTec.GiantInstaSquare.widget.entity.TextEntity;
import com.lorveno.multiple_media_picker.GalleryNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

/** Jobs 7 and 8: the Facebook cover and Twitter header collages, from the home screen's entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /**
     * The number of picture cells in layouts 1 to 7 of FacebookActivity, at index n-1 for style n.
     * The tests check each count exactly, so a layout change must update these values.
     */
    private static final int[] FACE_CELLS = {5, 3, 3, 3, 2, 2, 3};
    /**
     * The same cell counts for TwitterActivity's seven layouts.
     */
    private static final int[] TWITTER_CELLS = {3, 3, 7, 5, 2, 2, 3};

    /** From the app's start, storage granted, the home screen's collage entry. */
    private static <T extends BaseActivity> T open(String action, Class<T> type) {
        // Storage is granted first, and Device.next below throws unless checkPermission has
        // started the expected screen.
        Device.grant(Device.STORAGE);
        MainActivity main = Device.start();
        main.checkPermission(action);
        T collage = Device.next(main, type);
        // 20 ms of idle lets posted layout and setup work run before the screen is used.
        Device.idle(20);
        return collage;
    }

    private static View view(Activity a, String name) {
        // getIdentifier resolves ids by name, so loops can build names such as layout3backimage2.
        // An unknown name gives 0, for which findViewById returns null; the tests use that null to
        // prove a cell does not exist.
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static TouchImageView cell(Activity a, int layout, int k) {
        // Cells are named layout<n>backimage<k>, with k counted from 1.
        return (TouchImageView) view(a, "layout" + layout + "backimage" + k);
    }

    private static MotionEvent event(int action, float... xy) {
        // xy holds one x,y pair per pointer, and the pointers get ids 0 to n-1 in that order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. After the coordinates come meta state 0,
        // button state 0, precision 1 by 1, then device, edge flags, source and flags, all 0.
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A finger's touches on the screen at points of the cell, which reach it through mainlayout. */
    private static void touch(Activity a, View cell, int[] actions, float... xy) {
        // The points are given relative to the cell and shifted by the cell's window position
        // minus mainlayout's, because mainlayout takes its own coordinates. For example, with the
        // cell at (300, 500) and mainlayout at (0, 200), the point (5, 5) is sent as (305, 305).
        View main = a.findViewById(R.id.mainlayout);
        int[] at = new int[2];
        int[] origin = new int[2];
        cell.getLocationInWindow(at);
        main.getLocationInWindow(origin);
        for (int i = 0; i < actions.length; i++) {
            main.dispatchTouchEvent(event(actions[i], xy[2 * i] + at[0] - origin[0], xy[2 * i + 1] + at[1] - origin[1]));
        }
    }

    /** Taps the cell and takes the chooser that the snackbar then shows. */
    private static View chooser(Activity a, View cell) {
        // the last snackbar has gone
        Device.idle(3500);
        // Checking that no chooser is shown before the tap ensures the one found afterwards came
        // from this tap.
        assertNull(a.findViewById(R.id.camera));
        touch(a, cell, new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}, 5, 5, 5, 5);
        Device.idle(20);
        View camera = a.findViewById(R.id.camera);
        // The cell's toString is the failure message, naming which cell gave no chooser.
        assertTrue(cell.toString(), camera != null && camera.isShown());
        // The root of the camera button's tree is returned so the gallery button can be found from
        // it.
        return camera.getRootView();
    }

    /** The picker, opened from the cell's chooser, returns these pictures. */
    private static void pick(Activity a, View cell, int max, File... photos) {
        chooser(a, cell).findViewById(R.id.gallery).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryNew.class.getName(), picker.getComponent().getClassName());
        // max is how many pictures the picker may return, and the tests tie it to the layout's
        // cell count.
        assertEquals(max, picker.getIntExtra("max", 0));
        ArrayList<String> paths = new ArrayList<>();
        for (File photo : photos) {
            paths.add(photo.getPath());
        }
        // The paths go back under the "result" extra with RESULT_OK, as the picker's answer.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        Device.idle(20);
    }

    /** The width over height, in quarters, of the picture in the cell; 0 when it has none. */
    private static int shape(ImageView cell) {
        if (cell.getDrawable() == null) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        // For example, 300 x 400 gives round(1200 / 400) = 3, and 800 x 400 gives 8.
        return Math.round(4f * b.getWidth() / b.getHeight());
    }

    /** Photos of 1/4, 2/4 ... n/4 times as wide as high. */
    private static File[] photos(String name, int n) throws Exception {
        File[] photos = new File[n];
        for (int i = 0; i < n; i++) {
            // Photo i is 100(i+1) x 400, so its shape value is i+1, and the cell it lands in shows
            // its place in the pick order.
            photos[i] = Device.photo(name + i + ".jpg", 100 * (i + 1), 400);
        }
        return photos;
    }

    private static void menu(BaseActivity a, int item) {
        // The item is found on the toolbar's menu and handed to onOptionsItemSelected directly, as
        // a tap on it would be.
        a.onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(item));
        Device.idle(20);
    }

    @Test
    public void eachLayoutShowsItsCellsAndAsksForThatManyPictures() {
        // Each screen comes from its own start, and Device.start runs setUp again each time.
        BaseActivity[] screens = {open(MainActivity.ACTION_COLLAGE, FacebookActivity.class),
                open(MainActivity.ACTION_TWITTER_COLLAGE, TwitterActivity.class)};
        int[][] cells = {FACE_CELLS, TWITTER_CELLS};
        int[] titles = {R.string.facebook, R.string.twitter};
        for (int s = 0; s < 2; s++) {
            BaseActivity a = screens[s];
            assertEquals(a.getString(titles[s]), a.getSupportActionBar().getTitle().toString());
            for (int n = 1; n <= 7; n++) {
                // For each style, only its own layout is shown, and each of its cells is laid out
                // with a size. The name one past the last cell has no view, and the picker opened
                // from the last cell asks for exactly that many pictures.
                view(a, "style" + n).performClick();
                Device.idle(20);
                for (int m = 1; m <= 7; m++) {
                    assertEquals(m == n, view(a, "layout" + m).isShown());
                }
                for (int k = 1; k <= cells[s][n - 1]; k++) {
                    assertTrue(cell(a, n, k).isShown() && cell(a, n, k).getWidth() > 0 && cell(a, n, k).getHeight() > 0);
                }
                assertNull(view(a, "layout" + n + "backimage" + (cells[s][n - 1] + 1)));
                chooser(a, cell(a, n, cells[s][n - 1])).findViewById(R.id.gallery).performClick();
                assertEquals(cells[s][n - 1], shadowOf(a).getNextStartedActivity().getIntExtra("max", 0));
            }
        }
    }

    @Test
    public void picksFillAllCellsOrStartAtTheTappedOne() throws Exception {
        FacebookActivity face = open(MainActivity.ACTION_COLLAGE, FacebookActivity.class);
        // Five pictures picked from cell 3 fill all five cells in pick order: cell k gets photo
        // k-1, whose shape is k.
        pick(face, cell(face, 1, 3), 5, photos("face", 5));
        for (int k = 1; k <= 5; k++) {
            assertEquals(k, shape(cell(face, 1, k)));
        }
        // a layout of fewer cells shows the first pictures again
        view(face, "style5").performClick();
        assertEquals(1, shape(cell(face, 5, 1)));
        assertEquals(2, shape(cell(face, 5, 2)));

        TwitterActivity twitter = open(MainActivity.ACTION_TWITTER_COLLAGE, TwitterActivity.class);
        File[] two = photos("twitter", 2);
        // Two pictures go into three cells from cell 2. The first, shape 1, goes to cell 2; the
        // second, shape 2, goes to cell 1; cell 3 stays empty.
        pick(twitter, cell(twitter, 1, 2), 3, two);
        assertEquals(0, shape(cell(twitter, 1, 3)));
        assertEquals(1, shape(cell(twitter, 1, 2)));
        assertEquals(2, shape(cell(twitter, 1, 1)));
        // tapped first cell: the first pick goes there, the next to the last cell
        pick(twitter, cell(twitter, 1, 1), 3, two[1], two[0]);
        // two[1], shape 2, is now in cell 1, and two[0], shape 1, is in cell 3.
        assertEquals(2, shape(cell(twitter, 1, 1)));
        assertEquals(1, shape(cell(twitter, 1, 3)));
    }

    @Test
    public void cameraFillsTheTappedCell() throws Exception {
        TwitterActivity twitter = open(MainActivity.ACTION_TWITTER_COLLAGE, TwitterActivity.class);
        view(twitter, "style3").performClick();
        // Cell 6 of style 3 is tapped, and the camera result should fill that cell only.
        chooser(twitter, cell(twitter, 3, 6)).findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(twitter).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes its picture to the file of the media store row
        Cursor row = twitter.getContentResolver().query(out, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        assertTrue(row.moveToFirst());
        // An 800 x 400 picture, shape 8, is written where the row points before the result
        // arrives. The result has no data intent, so the picture can reach the cell only through
        // that file.
        Device.picture(new File(row.getString(0)), 800, 400);
        row.close();
        shadowOf(twitter).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(8, shape(cell(twitter, 3, 6)));
        assertEquals(0, shape(cell(twitter, 3, 5)));
    }

    @Test
    public void pinchZoomsAndDragMovesThePictureInItsCell() throws Exception {
        FacebookActivity face = open(MainActivity.ACTION_COLLAGE, FacebookActivity.class);
        TouchImageView cell = cell(face, 1, 1);
        pick(face, cell, 5, photos("pinch", 5));
        // The same 3.5 s as in chooser lets the snackbar from the pick go away.
        Device.idle(3500);
        float[] before = new float[9];
        cell.getImageMatrix().getValues(before);
        float cx = cell.getWidth() / 2f;
        float cy = cell.getHeight() / 2f;
        // Pointer index 1 is packed into the action with ACTION_POINTER_INDEX_SHIFT, so the second
        // finger is the one going down or up.
        int two = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int up = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The first finger goes in through mainlayout like a real touch. The rest of the pinch is
        // sent to the cell itself.
        touch(face, cell, new int[]{MotionEvent.ACTION_DOWN}, cx, cy);
        cell.dispatchTouchEvent(event(two, cx - 100, cy, cx + 100, cy));
        // the fingers spread from 200 to 600 px; the pinch takes hold at 300
        for (int d = 150; d <= 300; d += 50) {
            cell.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy));
        }
        cell.dispatchTouchEvent(event(up, cx - 300, cy, cx + 300, cy));
        cell.dispatchTouchEvent(event(MotionEvent.ACTION_UP, cx - 300, cy));
        float[] zoomed = new float[9];
        cell.getImageMatrix().getValues(zoomed);
        // The span grows from 300 px to 600 px, so the scale doubles: 600 / 300 = 2, within 0.01.
        assertEquals(2f, zoomed[Matrix.MSCALE_X] / before[Matrix.MSCALE_X], 0.01f);
        // A one-finger drag from (cx, cy) through (cx+10, cy+10) to (cx+30, cy+40) should move the
        // picture by exactly 30 and 40 px in total.
        touch(face, cell, new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP},
                cx, cy, cx + 10, cy + 10, cx + 30, cy + 40, cx + 30, cy + 40);
        float[] moved = new float[9];
        cell.getImageMatrix().getValues(moved);
        assertEquals(30f, moved[Matrix.MTRANS_X] - zoomed[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, moved[Matrix.MTRANS_Y] - zoomed[Matrix.MTRANS_Y], 0.01f);
        // neither was a tap: no chooser
        assertNull(face.findViewById(R.id.camera));
    }

    @Test
    public void plusAndMinusChangeTheGapWithinZeroToTwentyFive() {
        FacebookActivity face = open(MainActivity.ACTION_COLLAGE, FacebookActivity.class);
        Toolbar toolbar = face.findViewById(R.id.toolbar);
        // The gap starts at 1 and is shown as the title of the count item.
        assertEquals("1 DP", toolbar.getMenu().findItem(R.id.action_count).getTitle().toString());
        // 30 presses go past 25, which shows the count stops at 25.
        for (int i = 0; i < 30; i++) {
            menu(face, R.id.action_plus);
        }
        assertEquals("25 DP", toolbar.getMenu().findItem(R.id.action_count).getTitle().toString());
        // The gap appears as the cell parents' margins; at the default test density one dp is one
        // px, so the margin is 25.
        assertEquals(25, ((LinearLayout.LayoutParams) view(face, "layout1ImageParent5").getLayoutParams()).bottomMargin);
        // After the style switch, the newly shown layout already has the same gap.
        view(face, "style3").performClick();
        assertEquals(25, ((LinearLayout.LayoutParams) view(face, "layout3ImageParent2").getLayoutParams()).leftMargin);
        for (int i = 0; i < 30; i++) {
            menu(face, R.id.action_minus);
        }
        assertEquals("0 DP", toolbar.getMenu().findItem(R.id.action_count).getTitle().toString());
        assertEquals(0, ((LinearLayout.LayoutParams) view(face, "layout3ImageParent2").getLayoutParams()).leftMargin);
    }

    @Test
    public void backgroundColourFillsTheGaps() {
        TwitterActivity twitter = open(MainActivity.ACTION_TWITTER_COLLAGE, TwitterActivity.class);
        menu(twitter, R.id.action_background);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The fourth entry of the colour list is chosen, and the value it should give follows.
        shadowOf(picker).clickOnItem(3);
        int red = 0xFFF44336;
        assertEquals(red, ((ColorDrawable) twitter.findViewById(R.id.mainlayout).getBackground()).getColor());
        // The same colour is set on the whole collage and on a cell's parent, so the gaps between
        // cells show it.
        assertEquals(red, ((ColorDrawable) view(twitter, "parentlayout1image3").getBackground()).getColor());
    }

    /** The toolbar's share, then the dialog's button; gives the button's word. */
    private static String share(BaseActivity a, int button) {
        menu(a, R.id.action_share);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String word = dialog.getButton(button).getText().toString();
        dialog.getButton(button).performClick();
        Device.idle(20);
        return word;
    }

    private static void assertSize(File file, int w, int h) {
        Bitmap b = BitmapFactory.decodeFile(file.getPath());
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
    }

    @Test
    public void saveWritesTheCollageAndShareHandsItOver() throws Exception {
        BaseActivity[] screens = {open(MainActivity.ACTION_COLLAGE, FacebookActivity.class),
                open(MainActivity.ACTION_TWITTER_COLLAGE, TwitterActivity.class)};
        // Per screen: the share button's expected label and the package the send intent must
        // target.
        String[][] words = {{"Share Image To FaceBook", "com.facebook.katana"}, {"Share Image To Twitter", "com.twitter.android"}};
        // The expected width and height of the saved file for each screen.
        int[][] sizes = {{1400, 503}, {2800, 980}};
        for (int s = 0; s < 2; s++) {
            BaseActivity a = screens[s];
            pick(a, cell(a, 1, 1), s == 0 ? 5 : 3, photos("save" + s, 1));
            // The positive button saves and opens ShareActivity, with the file's path as the
            // "path" extra.
            assertEquals("Save to Gallery", share(a, AlertDialog.BUTTON_POSITIVE));
            Intent result = shadowOf(a).getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), result.getComponent().getClassName());
            assertSize(new File(result.getStringExtra("path")), sizes[s][0], sizes[s][1]);

            // The target package is installed before the negative button is pressed, and the send
            // intent is then checked to be aimed at it.
            Device.install(words[s][1]);
            assertEquals(words[s][0], share(a, AlertDialog.BUTTON_NEGATIVE));
            Intent sent = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(words[s][1], sent.getPackage());
            assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
            // The shared copy, tempshare.jpg in the temp dir, has the same size as the saved file.
            assertSize(new File(ImageUtility.getInstance().getTempDir(), "tempshare.jpg"), sizes[s][0], sizes[s][1]);
        }
    }

    /** Lit pixels from (x, y) on in steps of (dx, dy), up to a black gap or the picture's edge. */
    private static int run(Bitmap b, int x, int y, int dx, int dy) {
        int n = 0;
        // The run counts the starting pixel, so two opposite runs from one point count it twice;
        // that is why 1 is subtracted below. A pixel whose red, green and blue add up to less than
        // 150 counts as a black gap.
        for (; x >= 0 && y >= 0 && x < b.getWidth() && y < b.getHeight(); x += dx, y += dy, n++) {
            int c = b.getPixel(x, y);
            if (Color.red(c) + Color.green(c) + Color.blue(c) < 150)
                break;
        }
        return n;
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void theSavedCollageIsTheStripUnstretched() throws Exception {
        BaseActivity[] screens = {open(MainActivity.ACTION_COLLAGE, FacebookActivity.class),
                open(MainActivity.ACTION_TWITTER_COLLAGE, TwitterActivity.class)};
        for (int s = 0; s < 2; s++) {
            BaseActivity a = screens[s];
            View main = a.findViewById(R.id.mainlayout);
            View cell = view(a, "layout1ImageParent1");
            pick(a, cell(a, 1, 1), s == 0 ? 5 : 3, photos("strip" + s, 1));
            share(a, AlertDialog.BUTTON_POSITIVE);
            Bitmap saved = BitmapFactory.decodeFile(shadowOf(a).getNextStartedActivity().getStringExtra("path"));
            // the cell's middle, at the same place in the file
            int x = (int) ((cell.getX() + cell.getWidth() / 2f) / main.getWidth() * saved.getWidth());
            int y = (int) ((cell.getY() + cell.getHeight() / 2f) / main.getHeight() * saved.getHeight());
            // The lit span around that point, width over height. For example, runs of 100 left and
            // 100 right give 199, runs of 40 up and 40 down give 79, and the ratio is about 2.52.
            float inFile = (run(saved, x, y, -1, 0) + run(saved, x, y, 1, 0) - 1f) / (run(saved, x, y, 0, -1) + run(saved, x, y, 0, 1) - 1f);
            // The cell's on-screen aspect must hold in the file within 2 percent, so width and
            // height are not stretched by different factors.
            assertEquals(cell.getWidth() / (float) cell.getHeight(), inFile, 0.02f * inFile);
        }
    }

    @Test
    public void anEmptyFirstCellIsNotSaved() throws Exception {
        BaseActivity[] screens = {open(MainActivity.ACTION_COLLAGE, FacebookActivity.class),
                open(MainActivity.ACTION_TWITTER_COLLAGE, TwitterActivity.class)};
        String[] said = {"Select a image in grid", "Select a image in collage"};
        for (int s = 0; s < 2; s++) {
            BaseActivity a = screens[s];
            // a picture in the second cell only
            pick(a, cell(a, 1, 2), s == 0 ? 5 : 3, photos("empty" + s, 1));
            // With cell 1 empty, both save and share refuse: nothing is started, and a snackbar
            // gives the screen's own wording.
            for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                // Waiting out the previous snackbar makes sure the text read below comes from this
                // press.
                Device.idle(3500);
                share(a, button);
                assertNull(shadowOf(a).getNextStartedActivity());
                TextView snack = a.findViewById(com.google.android.material.R.id.snackbar_text);
                assertEquals(said[s], snack.getText().toString());
            }
        }
    }

    @Test
    public void textItemOpensThePanelThatAddsAndEditsText() {
        BaseActivity[] screens = {open(MainActivity.ACTION_COLLAGE, FacebookActivity.class),
                open(MainActivity.ACTION_TWITTER_COLLAGE, TwitterActivity.class)};
        for (BaseActivity a : screens) {
            MotionView motionView = a.findViewById(R.id.main_motion_view);
            menu(a, R.id.action_text);
            assertEquals(View.VISIBLE, a.findViewById(R.id.main_motion_text_entity_edit_panel).getVisibility());
            assertTrue(motionView.acheck);
            a.findViewById(R.id.text_entity_ad_text).performClick();
            Device.idle(20);
            assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof TextEditorDialogFragment);
            ((TextEditorDialogFragment.OnTextLayerCallback) a).textChanged("Cover");
            assertEquals("Cover", ((TextEntity) motionView.getSelectedEntity()).getLayer().getText());
            // Back closes the panel: nothing stays selected, and the bottom bar shows again.
            a.onBackPressed();
            assertNull(motionView.getSelectedEntity());
            assertEquals(View.VISIBLE, a.findViewById(R.id.bottomlayout).getVisibility());
        }
    }
}
