/*
 * A Robolectric test that the home screen's start empties the temp folder and that a photo tagged
 * to rotate 90 degrees reaches the crop screen upright. A temp file is planted before start and
 * must be gone after it. A landscape photo is then tagged in its EXIF data and picked through the
 * grid entry by delivering the picker's result directly. Finally, the crop view's bitmap is
 * checked for its shape and for which side each colour is on.
 */
package com.ZalreTec.GiantInstaSquare.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.ZalreTec.GiantInstaSquare.Device;
import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.ui.MainActivity;
import com.ZalreTec.GiantInstaSquare.ui.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilityTest {

    /**
     * Depth-first search for the first ImageView at or below the given view, returning null if
     * there is none; used to reach the image inside the crop view.
     */
    private static ImageView imageIn(View view) {
        if (view instanceof ImageView)
            return (ImageView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = imageIn(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void tempDirEmptiedAtStartAndTiltedPhotoCropsUpright() throws Exception {
        // Planted before start, so its absence afterwards checks that start empties the temp
        // folder.
        File left = new File(ImageUtility.getInstance().getTempDir(), "temp.jpg");
        Device.picture(left, 10, 10);
        MainActivity main = Device.start();
        assertFalse(left.exists());

        // 200x100, red above blue; the tag says to turn it a quarter clockwise: blue left, red right.
        File photo = Device.photo("tilted.jpg", 200, 100);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // ROTATE_90 means a quarter turn clockwise: the 200x100 picture becomes 100x200, with its
        // top (red) moving to the right side.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Device.grant(Device.STORAGE);
        main.findViewById(R.id.home_grid).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker's answer is delivered directly: an OK result whose "result" list holds the
        // tagged photo's path.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", picked));
        SubActivity sub = Device.next(main, SubActivity.class);

        Bitmap shown = ((BitmapDrawable) imageIn(sub.findViewById(R.id.cropimageview)).getDrawable()).getBitmap();
        // Taller than wide only if the tag was honoured; left unturned, the picture would still be
        // 200x100.
        assertTrue(shown.getHeight() > shown.getWidth());
        int y = shown.getHeight() / 2;
        // At mid-height, a quarter across lies in the blue left half and three quarters across in
        // the red right half. The limits of 200 and 60 leave room for JPEG error.
        int blue = shown.getPixel(shown.getWidth() / 4, y);
        int red = shown.getPixel(shown.getWidth() * 3 / 4, y);
        assertTrue(Color.blue(blue) > 200 && Color.red(blue) < 60);
        assertTrue(Color.red(red) > 200 && Color.blue(red) < 60);
    }
}
