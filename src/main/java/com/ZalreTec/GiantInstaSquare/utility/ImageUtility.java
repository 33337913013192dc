package com.ZalreTec.GiantInstaSquare.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.ScrollView;

import androidx.exifinterface.media.ExifInterface;

import com.ZalreTec.GiantInstaSquare.utils.GiantSquare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads pictures upright, saves them to the temp folder or the gallery folder, and draws views
 * into bitmaps.
 */
public class ImageUtility {
    private static ImageUtility instance;

    public static ImageUtility getInstance() {
        if (instance == null)
            instance = new ImageUtility();
        return instance;
    }

    /**
     * The folder for files that only live while the app runs; MainActivity empties it at start and
     * on finish.
     */
    public File getTempDir() {
        return new File(GiantSquare.mInstance.getCacheDir(), "temp");
    }

    public Bitmap checkExifAndManageRotation(String path) {
        return checkExifAndManageRotation(path, 1);
    }

    /**
     * The picture decoded at 1/sampleSize of its size (rounded to a power of two by the decoder),
     * which keeps the many collage cells small, then turned upright by its EXIF orientation.
     */
    public Bitmap checkExifAndManageRotation(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degrees = 0;
        try {
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null || degrees == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap)
            bitmap.recycle();
        return rotated;
    }

    /**
     * Writes name.jpg into the temp folder and returns its path.
     */
    public String saveBitmapToTemp(Bitmap bitmap, String name) {
        File dir = getTempDir();
        dir.mkdirs();
        return write(bitmap, new File(dir, name + ".jpg"));
    }

    /**
     * Saves the picture for the gallery in the app's folder on external storage, under a fresh
     * name when name is null, and returns its path.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "GIANT_SQUARE");
        dir.mkdirs();
        if (name == null)
            name = "IMG_" + System.currentTimeMillis();
        return write(bitmap, new File(dir, name + ".jpg"));
    }

    private String write(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void updateGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** The view drawn at its size; for a scroll view, its whole content, however far it is scrolled. */
    public Bitmap loadBitmapFromView(View view) {
        if (view instanceof ScrollView)
            view = ((ScrollView) view).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The bitmap cut to the bounds of its non-transparent pixels; a bitmap with none comes back
     * as it is.
     */
    public static Bitmap TrimBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(pixels[y * w + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = y;
                }
            }
        }
        if (right < 0)
            return bitmap;
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
