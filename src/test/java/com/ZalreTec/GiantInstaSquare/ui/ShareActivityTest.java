/*
 * Robolectric tests of the result screen. The screen is reached in two ways: directly, with a
 * "path" extra naming a picture file, or through a full no-crop save from the home screen. tap
 * idles the main looper and returns the activity the tap started, so each assertion sees one
 * intent at a time. The tests compare the shown square with the photo's colours and check that the
 * share chooser's stream opens the saved file. They also cover the home, back and more-apps
 * buttons, the three rating faces, and the rate button's mail or store intents. Once the store has
 * been opened, the help row stays hidden, also in a new instance of the screen.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ZalreTec.GiantInstaSquare.Device;
import com.ZalreTec.GiantInstaSquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Job 10: the result screen that every save opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    /**
     * The store page that the rate button opens for the top face, compared as a parsed Uri.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.ZalreTec.GiantInstaSquare";

    /** The app from its start, then the result screen opened with the intent that the saves build. */
    private static ShareActivity open() throws Exception {
        MainActivity main = Device.start();
        // A 300x150 picture in the external storage's GIANT_SQUARE folder gives the screen a real
        // file to load; its "path" is the only extra the intent carries.
        File saved = Device.picture(new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE/IMG_1.jpg"), 300, 150);
        Intent intent = new Intent(main, ShareActivity.class);
        intent.putExtra("path", saved.getAbsolutePath());
        main.startActivity(intent);
        return Device.next(main, ShareActivity.class);
    }

    /** A tap, then the main looper idles so that the binding's debounce lets the next tap in. */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Device.idle(0);
        // getNextStartedActivity removes and returns the oldest recorded intent, or null if none.
        // Since every tap drains one, the returned intent is the one this tap started.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Within JPEG's error of the colour. */
    private static boolean near(int color, int pixel) {
        // Sums the absolute channel differences. Pure red against a JPEG red of (250, 5, 5) gives
        // 5 + 5 + 5 = 15, inside the limit of 48, while red against blue gives 510.
        return Math.abs(Color.red(color) - Color.red(pixel)) + Math.abs(Color.green(color) - Color.green(pixel)) + Math.abs(Color.blue(color) - Color.blue(pixel)) < 48;
    }

    /**
     * The centre pixel of an image view's bitmap; a 48x48 bitmap is read at (24, 24). The cast
     * fails if the drawable is not a BitmapDrawable, which fails the test instead of letting it
     * pass.
     */
    private static int middle(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** From the app's start through a real save: the no-crop square's "Save to Gallery" of a 600x400 photo. */
    private static ShareActivity saved() throws Exception {
        // The photo is wider than tall (600 by 400), so the no-crop square adds white bands above
        // and below it.
        SubActivity sub = Device.picked(MainActivity.ACTION_INSTA, "share.jpg", 600, 400);
        Toolbar toolbar = sub.findViewById(R.id.toolbar);
        // The share item shows a dialog; its positive button starts the save, and idling lets the
        // save run and start the result screen.
        sub.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_share));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle(0);
        return Device.next(sub, ShareActivity.class);
    }

    @Test
    public void showsSavedPictureAndSharesIt() throws Exception {
        ShareActivity share = saved();
        ImageView image = share.findViewById(R.id.imageView);
        Bitmap shown = null;
        // the square: white above and below the photo, whose top half is red and bottom half blue
        for (int i = 0; i < 200 && (shown == null || !near(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 2 / 5))); i++) {
            Thread.sleep(20);
            Device.idle(0);
            Drawable d = image.getDrawable();
            shown = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        }
        assertNotNull(shown);
        // The 3:2 photo fills the middle two thirds of the square's height, from 1/6 to 5/6. So
        // 2/5 falls in its red top half, 3/5 in its blue bottom half, and 1/20 in the white band.
        assertEquals(shown.getWidth(), shown.getHeight());
        assertTrue(near(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 2 / 5)));
        assertTrue(near(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 3 / 5)));
        assertTrue(near(Color.WHITE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 20)));

        // Share wraps an ACTION_SEND in a chooser. Its stream Uri is opened through the content
        // resolver and must decode to the same width as the file named by the screen's "path"
        // extra.
        Intent chooser = tap(share, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        int width = BitmapFactory.decodeFile(share.getIntent().getStringExtra("path")).getWidth();
        assertEquals(width, BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream)).getWidth());
    }

    @Test
    public void homeBackAndMoreApps() throws Exception {
        ShareActivity share = open();
        // Done returns home with CLEAR_TOP, so an existing home activity is brought forward and
        // the screens above it are cleared.
        Intent home = tap(share, R.id.fabDone);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Intent more = tap(share, R.id.more_apps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=ZalreTec"), more.getData());

        // Back finishes the screen; the intent it returns is not checked.
        tap(share, R.id.fabBack);
        assertTrue(share.isFinishing());
    }

    @Test
    public void eachFaceHighlightsItselfAndShowsItsTexts() throws Exception {
        ShareActivity share = open();
        // The four arrays and the rows of said are parallel, indexed by face in the order bad,
        // good, excellent.
        int[] faces = {R.id.bad, R.id.good, R.id.excellent};
        int[] images = {R.id.badImage, R.id.goodImage, R.id.excellentImage};
        int[] texts = {R.id.badText, R.id.goodText, R.id.excellentText};
        int[] colors = {R.color.box1, R.color.box2, R.color.box3};
        String[][] said = {{"Sorry to hear that", "Tell us what went wrong and we will help.", "Get help"},
                {"Thanks!", "Tell us how we can make the app better.", "Send suggestion"},
                {"Glad you like it!", "Please rate us on the store.", "Rate us"}};
        // Until a face is tapped, the message and the rate button are both hidden.
        assertEquals(View.GONE, share.findViewById(R.id.information1).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.rateClick).getVisibility());
        for (int i = 0; i < 3; i++) {
            tap(share, faces[i]);
            for (int j = 0; j < 3; j++) {
                int box = ContextCompat.getColor(share, colors[j]);
                // Only the tapped face's image takes its box colour at the centre, and only its
                // label is tinted; the other labels stay white. For i = 1, j = 1 must match box2,
                // while j = 0 and j = 2 must not match their boxes.
                assertEquals(i + "/" + j, i == j, middle((ImageView) share.findViewById(images[j])) == box);
                assertEquals(i == j ? box : Color.WHITE, ((TextView) share.findViewById(texts[j])).getCurrentTextColor());
            }
            TextView info1 = share.findViewById(R.id.information1);
            assertEquals(View.VISIBLE, info1.getVisibility());
            assertEquals(said[i][0], info1.getText().toString());
            assertEquals(said[i][1], ((TextView) share.findViewById(R.id.information2)).getText().toString());
            assertEquals(said[i][2], ((TextView) share.findViewById(R.id.rateText)).getText().toString());
            View rate = share.findViewById(R.id.rateClick);
            assertEquals(View.VISIBLE, rate.getVisibility());
            // The rate button's background must be a ColorDrawable in the tapped face's colour;
            // any other drawable fails the cast.
            assertEquals(ContextCompat.getColor(share, colors[i]), ((ColorDrawable) rate.getBackground()).getColor());
        }
    }

    @Test
    public void rateSendsMailOrOpensStoreThenHelpStaysHidden() throws Exception {
        ShareActivity share = open();
        View help = share.findViewById(R.id.lay_helpAndFeedback);
        assertEquals(View.VISIBLE, help.getVisibility());
        String[] titles = {"Help", "Suggestion"};
        int[] faces = {R.id.bad, R.id.good};
        // Bad and good each build a mail chooser, titled Help and Suggestion respectively; neither
        // one hides the help row.
        for (int i = 0; i < 2; i++) {
            tap(share, faces[i]);
            Intent chooser = tap(share, R.id.rateClick);
            assertEquals(titles[i], chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            // Both go to the same fixed support address, with the app's name as the subject,
            // trailing space included.
            assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
            assertEquals("Giant Square ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        assertEquals(View.VISIBLE, help.getVisibility());

        tap(share, R.id.excellent);
        Intent store = tap(share, R.id.rateClick);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE), store.getData());
        // The store result is delivered as a cancelled result for that intent; coming back from
        // the store is what hides the help row.
        shadowOf(share).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, help.getVisibility());

        // A fresh instance built from the same intent keeps the row hidden, so the choice is kept
        // beyond this activity instance.
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class, share.getIntent()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.lay_helpAndFeedback).getVisibility());
    }
}
