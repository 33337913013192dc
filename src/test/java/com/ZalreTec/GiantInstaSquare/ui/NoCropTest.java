/*
 * Robolectric tests with native graphics for the no-crop screen. It shows the picked 600x400 photo
 * in a square as wide as the screen. The tests check that Share saves or sends a square picture,
 * and that the shadow, zoom and colour buttons change the image, its gestures and the background.
 * Zoom is driven by synthetic multi-finger touch events, measured through the image matrix. Back
 * must close the text panel before it leaves the screen.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ZalreTec.GiantInstaSquare.Device;
import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.utility.ImageUtility;
import com.ZalreTec.GiantInstaSquare.zoom.ZoomageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Job 6: the home screen's no-crop entry, the square screen and its Share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoCropTest {
    private static final String INSTAGRAM = "com.instagram.android";

    /** From the app's start: the no-crop entry with storage granted and a 600x400 photo picked. */
    private SubActivity noCrop() throws Exception {
        // A 600x400 landscape photo, so white ground shows above and below it in the square.
        return Device.picked(MainActivity.ACTION_INSTA, "nocrop.jpg", 600, 400);
    }

    /** A tap; the bound buttons take the next tap only once the looper has run. */
    private static void tap(SubActivity sub, int id) {
        sub.findViewById(id).performClick();
        Device.idle(100);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Share, then one of the two choices of its dialog. */
    private static void share(SubActivity sub, int button) {
        // The menu item is passed straight to onOptionsItemSelected. The "Save Image" dialog's
        // positive button saves to the gallery, and its negative button sends to Instagram.
        Toolbar toolbar = sub.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_share).isVisible());
        sub.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_share));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save Image", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        Device.idle(0);
    }

    /** A square picture as wide as the screen: white ground above and below the photo, red at its top. */
    private static void assertSquarePicture(File file, int side) {
        Bitmap b = BitmapFactory.decodeFile(file.getPath());
        assertEquals(side, b.getWidth());
        assertEquals(side, b.getHeight());
        // Ground is sampled 2 px from the top. The fitted photo fills the middle two thirds, from
        // side/6 to 5*side/6, and its red upper half ends at side/2. So 3*side/8 falls inside it;
        // for side 720 that is y 270, in the red band 120 to 360.
        int ground = b.getPixel(side / 2, 2), top = b.getPixel(side / 2, side * 3 / 8);
        assertTrue(Color.red(ground) > 200 && Color.green(ground) > 200 && Color.blue(ground) > 200);
        assertTrue(Color.red(top) > 200 && Color.green(top) < 60 && Color.blue(top) < 60);
    }

    /**
     * Coordinates come in x,y pairs, one per finger, and pointer ids are their order from 0. Down
     * time and event time are both t, with touchscreen as the source.
     */
    private static MotionEvent touch(long t, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(t, t, action, n, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Two fingers on the square spread apart, then both move 40 px right: how much the photo grew, how far it moved right. */
    private static float[] pinchAndDrag(View square, ZoomageView image) {
        float[] start = new float[9], pinched = new float[9], dragged = new float[9];
        // Matrix value 0 is the x scale and value 2 the x translation; both are compared before
        // and after.
        image.getImageMatrix().getValues(start);
        long t = SystemClock.uptimeMillis();
        square.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 80, 160));
        // The second finger's down event carries pointer index 1 in the action's index bits.
        square.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 80, 160, 200, 160));
        // Fingers start 120 px apart and spread 20 px each side per step, up to 240 px apart,
        // doubling the span.
        for (int d = 20; d <= 60; d += 20)
            square.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 80 - d, 160, 200 + d, 160));
        image.getImageMatrix().getValues(pinched);
        // Both fingers then move right together by 20 and 40 px with the span unchanged, which
        // should pan, not scale.
        for (int d = 20; d <= 40; d += 20)
            square.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 20 + d, 160, 260 + d, 160));
        image.getImageMatrix().getValues(dragged);
        // CANCEL ends the gesture so the next call starts fresh.
        square.dispatchTouchEvent(touch(t, MotionEvent.ACTION_CANCEL, 60, 160, 300, 160));
        // {1, 0} means the photo neither grew nor moved.
        return new float[]{pinched[0] / start[0], dragged[2] - pinched[2]};
    }

    @Test
    public void squareShowsPhotoAndSavesToGallery() throws Exception {
        SubActivity sub = noCrop();
        assertEquals(sub.getString(R.string.nocrop), sub.getSupportActionBar().getTitle().toString());
        // The square's side is expected to equal the screen width in pixels.
        int side = sub.getResources().getDisplayMetrics().widthPixels;
        View square = sub.findViewById(R.id.mainlayout);
        assertEquals(side, square.getWidth());
        assertEquals(side, square.getHeight());
        Bitmap photo = shown((ImageView) sub.findViewById(R.id.image));
        // The view holds the photo at its decoded size, not a scaled copy.
        assertEquals(600, photo.getWidth());
        assertEquals(400, photo.getHeight());

        share(sub, DialogInterface.BUTTON_POSITIVE);
        Intent result = shadowOf(sub).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), result.getComponent().getClassName());
        File saved = new File(result.getStringExtra("path"));
        assertEquals("GIANT_SQUARE", saved.getParentFile().getName());
        assertSquarePicture(saved, side);
    }

    @Test
    public void shareToInstagramOrSaysNotInstalled() throws Exception {
        SubActivity sub = noCrop();
        // Without Instagram, a snackbar explains and nothing is launched.
        share(sub, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(sub).getNextStartedActivity());
        TextView snack = sub.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Instagram is not installed", snack.getText().toString());

        Device.install(INSTAGRAM);
        share(sub, DialogInterface.BUTTON_NEGATIVE);
        Intent sent = shadowOf(sub).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(INSTAGRAM, sent.getPackage());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        // The sent picture is a square temp file built like the saved one.
        assertSquarePicture(new File(ImageUtility.getInstance().getTempDir(), "tempshare.jpg"), sub.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void shadowButtonTurnsShadowOnAndOff() throws Exception {
        SubActivity sub = noCrop();
        ImageView image = sub.findViewById(R.id.image);
        Bitmap photo = shown(image);
        tap(sub, R.id.resize);
        Bitmap shadowed = shown(image);
        // The shadowed copy is larger than the photo on both sides. Its left edge, at the vertical
        // middle, is partly transparent, which shows the added halo.
        assertTrue(shadowed.getWidth() > photo.getWidth() && shadowed.getHeight() > photo.getHeight());
        int halo = shadowed.getPixel(2, shadowed.getHeight() / 2);
        assertTrue(Color.alpha(halo) > 0 && Color.alpha(halo) < 255);
        tap(sub, R.id.resize);
        // The second tap must restore the very same bitmap object, not a redrawn copy.
        assertSame(photo, shown(image));
    }

    @Test
    public void zoomButtonTurnsPinchAndDragOnAndOff() throws Exception {
        SubActivity sub = noCrop();
        View square = sub.findViewById(R.id.mainlayout);
        ZoomageView image = sub.findViewById(R.id.image);
        ImageView zoom = sub.findViewById(R.id.zoom);
        assertFalse(image.isZoomable());
        // With zoom off, the same gesture must leave scale and translation unchanged.
        assertArrayEquals(new float[]{1, 0}, pinchAndDrag(square, image), 0.01f);

        tap(sub, R.id.zoom);
        assertTrue(image.isZoomable() && image.isTranslatable());
        Bitmap on = shown(zoom);
        // The zoom icon's centre pixel shows whether zoom is on: opaque when on, fully transparent
        // when off.
        assertNotEquals(0, Color.alpha(on.getPixel(on.getWidth() / 2, on.getHeight() / 2)));
        float[] moved = pinchAndDrag(square, image);
        // With zoom on, the pinch must scale by more than 10% and the drag must pan by more than
        // 10 px.
        assertTrue(moved[0] > 1.1f);
        assertTrue(moved[1] > 10f);

        Device.idle(1000);
        tap(sub, R.id.zoom);
        assertFalse(image.isZoomable() || image.isTranslatable());
        Bitmap off = shown(zoom);
        assertEquals(0, Color.alpha(off.getPixel(off.getWidth() / 2, off.getHeight() / 2)));
        assertArrayEquals(new float[]{1, 0}, pinchAndDrag(square, image), 0.01f);
    }

    @Test
    public void colourButtonChangesBackground() throws Exception {
        SubActivity sub = noCrop();
        View square = sub.findViewById(R.id.mainlayout);
        assertEquals(Color.WHITE, ((ColorDrawable) square.getBackground()).getColor());
        tap(sub, R.id.color);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose Background Color", shadowOf(picker).getTitle().toString());
        // Item 3 of the picker's list is a colour int, read before the click so the check does not
        // depend on which colour it is.
        int red = (Integer) picker.getListView().getAdapter().getItem(3);
        picker.getListView().performItemClick(null, 3, 3);
        assertEquals(red, ((ColorDrawable) square.getBackground()).getColor());

        tap(sub, R.id.color);
        // Cancelling the picker keeps the colour chosen before.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertEquals(red, ((ColorDrawable) square.getBackground()).getColor());
    }

    @Test
    public void backClosesTextPanelBeforeLeaving() throws Exception {
        SubActivity sub = noCrop();
        Toolbar toolbar = sub.findViewById(R.id.toolbar);
        View panel = sub.findViewById(R.id.main_motion_text_entity_edit_panel);
        // The text action opens the edit panel; idling lets it become visible.
        sub.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_text));
        Device.idle(0);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The first back only hides the panel; only a second back finishes the screen.
        sub.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(sub.isFinishing());
        sub.onBackPressed();
        assertTrue(sub.isFinishing());
    }
}
