package com.ZalreTec.GiantInstaSquare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.ZalreTec.GiantInstaSquare.ui.MainActivity;
import com.ZalreTec.GiantInstaSquare.ui.SplashPage;
import com.ZalreTec.GiantInstaSquare.ui.SubActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.device.MediaStoreStandIn;

/** The phone's part in a run: storage, permissions, other apps, pictures, and the app's start. */
public final class Device {
    public static final String STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * External storage mounted and the media store answering, as on a phone. Each test has its
     * own data folders, so FileProvider's roots, which it keeps in a static cache, are read anew;
     * and ButterKnife's click guard, static too, is open again whatever the last test left queued.
     */
    public static void setUp() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    public static void deny(String... permissions) {
        shadowOf(app()).denyPermissions(permissions);
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** A JPEG of w x h, top half red and bottom half blue, written to file. */
    public static File picture(File file, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, w, h / 2f, paint);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** A picture in DCIM's Camera folder, or the folder that name starts with, listed in the media store. */
    public static File photo(String name, int w, int h) throws IOException {
        File file = picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), (name.contains("/") ? "" : "Camera/") + name), w, h);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The activity that from started last, created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * From the app's start with storage granted: the home entry for action, the picker returning a
     * w x h photo, and the screen that MainActivity opens with it.
     */
    public static SubActivity picked(String action, String name, int w, int h) throws IOException {
        grant(STORAGE);
        MainActivity main = start();
        File photo = photo(name, w, h);
        main.checkPermission(action);
        Intent picker = shadowOf(main).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo.getPath()));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        SubActivity sub = next(main, SubActivity.class);
        idle(100);
        return sub;
    }

    /** The app from its launcher: the splash screen, its 3 s, then the home screen. */
    public static MainActivity start() {
        setUp();
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        return next(splash, MainActivity.class);
    }
}
