/*
 * Reads video metadata and file sizes and converts units, through one lazily created shared
 * instance plus a static dp helper. The metadata readers open a MediaMetadataRetriever per call
 * and release it on success and on failure. When anything throws they log it and fall back to zero
 * values, so callers get no exception from them.
 */
package com.lorveno.multiple_media_picker;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class Utility {

    private static Utility utility;

    private Utility() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static Utility getInstance() {
        if (utility == null) {

            utility = new Utility();
        }
        return utility;
    }

    /**
     * Returns display width and height: a 1920x1080 stream tagged with 90 degrees rotation comes
     * back as 1080x1920. Any failure, such as a missing file or absent metadata, leaves the Point
     * at 0,0.
     */
    public Point getVideoWidthHeight(Context context, String path) {
        Point point = new Point();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {


            retriever.setDataSource(context, Uri.fromFile(new File(path)));


            int width = Integer.parseInt(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));


            int height = Integer.parseInt(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));


            int rotationDegrees =0;
            // Rotation metadata is read only on API 17 and up; older versions keep 0, so no swap
            // happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rotationDegrees = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            }


            // rotated videos report width and height swapped
            if (rotationDegrees == 90 || rotationDegrees == 270) {
                int temp = height;
                height = width;
                width = temp;
            }


            point.x = width;
            point.y = height;
            retriever.release();


        } catch (Exception e) {
            Log.e("e---", e.toString());
            try {
                retriever.release();

            } catch (Exception e2) {

            }
        }


        return point;
    }

    /**
     * Duration metadata is in milliseconds and the integer division truncates: 65,999 ms gives 65
     * seconds. Any failure returns 0.
     */
    public int getVideoDuration(String path) {
        long durationSeconds = 0l;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try

        {


            retriever.setDataSource(path);

            durationSeconds =
                    Long.parseLong(retriever.extractMetadata(

                            MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;


            retriever.release();

        } catch (Exception e) {

            Log.e("Exception :---------", e.toString());
            try {
                retriever.release();
            } catch (Exception e2) {
            }

        }


        return (int) durationSeconds;
    }

    /**
     * File.length gives 0 for a missing file, which formats as 0.00 Bytes.
     */
    public String getVideoSize(Context context, String videoPath) {
        File file = new File(videoPath);
        return formatFileSize(file.length());
    }

    public String getImageSize(Context context, String imagePath) throws IOException {
        File file = new File(imagePath);
        return formatFileSize(file.length());
    }

    /**
     * Divides by 1024 per step and picks the largest unit strictly above 1, so 1536 gives 1.50 KB
     * while exactly 1024 stays 1024.00 Bytes.
     */
    public String formatFileSize(long size) {
        double bytesDouble, kiloBytes, megaBytes, gigaBytes, teraBytes;


        bytesDouble = size;

        kiloBytes = (bytesDouble / 1024);

        megaBytes = (kiloBytes / 1024);

        gigaBytes = (megaBytes / 1024);

        teraBytes = (gigaBytes / 1024);


        // Two decimals, with the default locale's decimal separator.
        DecimalFormat df = new DecimalFormat("0.00");
        if (teraBytes > 1)

        {

            return df.format(teraBytes).concat(" TB");

        } else if (gigaBytes > 1)

        {

            return df.format(gigaBytes).concat(" GB");

        } else if (megaBytes > 1)

        {

            return df.format(megaBytes).concat(" MB");

        } else if (kiloBytes > 1)

        {

            return df.format(kiloBytes).concat(" KB");

        } else

        {

            return df.format(bytesDouble).concat(" Bytes");

        }

    }
    /**
     * Rounds to nearest by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28 px. A null context returns -1.
     */
    public static int dpToPx(Context context, float dp) {
        if (context != null)
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        else
            return -1;
    }

}
