/*
 * Queries MediaStore through the content resolver for images or videos. It either groups rows into
 * folders or lists one bucket's file paths, both newest first. The public methods only choose the
 * image or video table, and the two private helpers do the work. Item lists mark each item as
 * picked by checking its path against GalleryNew's static selection, so that selection must
 * already hold the paths when a folder is listed for ticks to show.
 */
package com.lorveno.multiple_media_picker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorveno.multiple_media_picker.model.DetailModel;
import com.lorveno.multiple_media_picker.model.FolderNameModel;

import java.util.ArrayList;

/**
 * MediaStore look-ups for the picker, newest first.
 */
public class Utils {

    /**
     * DATE_ADDED counts whole seconds, so items added in the same second tie. _ID breaks those
     * ties, keeping the order the same from one query to the next.
     */
    private static final String ORDER = MediaStore.MediaColumns.DATE_ADDED + " DESC, " + MediaStore.MediaColumns._ID + " DESC";

    public static ArrayList<FolderNameModel> getImageFolderName(Context context) {
        return getFolderName(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static ArrayList<FolderNameModel> getVideoFolderName(Context context) {
        return getFolderName(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    public static ArrayList<DetailModel> getAllImageMedia(Context context, int bucketId) {
        return getAllMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId);
    }

    public static ArrayList<DetailModel> getAllVideoMedia(Context context, int bucketId) {
        return getAllMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId);
    }

    /**
     * One entry per bucket, in the order of its newest item, which becomes the folder's cover.
     */
    private static ArrayList<FolderNameModel> getFolderName(Context context, Uri uri) {
        ArrayList<FolderNameModel> folders = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        // The order of these columns fixes the indexes 0, 1 and 2 read from the cursor below.
        String[] projection = {MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA};
        // A resolver can return a null cursor, and in that case an empty list is returned instead
        // of throwing.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, ORDER);
        if (cursor == null) {
            return folders;
        }
        while (cursor.moveToNext()) {
            int bucketId = cursor.getInt(0);
            // Rows arrive newest first, so the first row seen for a bucket is its newest, and its
            // DATA path becomes the cover; later rows of that bucket are skipped. For example,
            // rows (7, a.jpg), (9, b.jpg), (7, c.jpg) give folder 7 with cover a.jpg, then folder
            // 9 with cover b.jpg.
            if (!ids.contains(bucketId)) {
                ids.add(bucketId);
                folders.add(new FolderNameModel(cursor.getString(1), bucketId, cursor.getString(2)));
            }
        }
        cursor.close();
        return folders;
    }

    private static ArrayList<DetailModel> getAllMedia(Context context, Uri uri, int bucketId) {
        ArrayList<DetailModel> media = new ArrayList<>();
        // The bucket id is passed as a selection argument string, so it is bound into the query
        // rather than joined into the SQL text. It keeps the same newest-first order.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.MediaColumns.BUCKET_ID + "=?", new String[]{String.valueOf(bucketId)}, ORDER);
        if (cursor == null) {
            return media;
        }
        while (cursor.moveToNext()) {
            DetailModel item = new DetailModel(cursor.getString(0));
            // a path that is already picked, here or in another folder, comes back picked
            item.setSelected(GalleryNew.imagesSelected.contains(item.path));
            media.add(item);
        }
        cursor.close();
        return media;
    }
}
