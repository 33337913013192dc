/* Stand-in for the phone's media store, used by the tests and the start command only (see the class comment). */
package stub.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A stand-in for the phone's media store (authority "media"), used only by the tests and the start
 * command, never by the app: under Robolectric no provider answers content://media. It keeps the
 * rows that a run inserts in memory, images and videos apart by the URI, and answers queries with a
 * selection of the form "col=? AND col=?" and an order of the form "col DESC, col".
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.TITLE};

    private final List<ContentValues> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Records the file named by DATA; without one (the camera's case) the row gets a new file in
     * Pictures, which the camera writes through openFile.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        if (path == null) {
            path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_" + id + ".jpg").getAbsolutePath();
            row.put(MediaStore.MediaColumns.DATA, path);
        }
        File file = new File(path);
        String parent = file.getParentFile().getAbsolutePath();
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        row.put(MediaStore.MediaColumns._ID, id);
        row.put("kind", kind(uri));
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.BUCKET_ID, parent.toLowerCase().hashCode());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime != null ? mime : kind(uri) + "/*");
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        List<ContentValues> found = match(uri, selection, selectionArgs);
        if (sortOrder != null) {
            final String[] keys = sortOrder.split(",");
            Collections.sort(found, new Comparator<ContentValues>() {
                @Override
                public int compare(ContentValues a, ContentValues b) {
                    for (String key : keys) {
                        String[] parts = key.trim().split("\\s+");
                        int result = compareValues(a.get(parts[0]), b.get(parts[0]));
                        if (result != 0) {
                            return parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? -result : result;
                        }
                    }
                    return 0;
                }
            });
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<ContentValues> found = match(uri, null, null);
        if (found.isEmpty()) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(found.get(0).getAsString(MediaStore.MediaColumns.DATA));
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized String getType(Uri uri) {
        List<ContentValues> found = match(uri, null, null);
        return found.isEmpty() ? null : found.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = match(uri, selection, selectionArgs);
        rows.removeAll(found);
        return found.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> found = match(uri, selection, selectionArgs);
        for (ContentValues row : found) {
            row.putAll(values);
        }
        return found.size();
    }

    /** "images" or "video", from content://media/external/images/media[/id]. */
    private static String kind(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 ? segments.get(1) : "";
    }

    /** The rows of the URI's kind (and id, if it ends in one) whose columns equal the args in turn. */
    private List<ContentValues> match(Uri uri, String selection, String[] selectionArgs) {
        String last = uri.getLastPathSegment();
        String id = last != null && last.matches("\\d+") ? last : null;
        String[] conditions = selection == null || selection.trim().isEmpty() ? new String[0] : selection.split("(?i)\\s+AND\\s+");
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            boolean matches = kind(uri).equals(row.getAsString("kind"))
                    && (id == null || id.equals(row.getAsString(MediaStore.MediaColumns._ID)));
            for (int i = 0; matches && i < conditions.length; i++) {
                String column = conditions[i].split("=")[0].trim();
                matches = selectionArgs[i].equals(row.getAsString(column));
            }
            if (matches) {
                found.add(row);
            }
        }
        return found;
    }

    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
