/*
 * Boots the app the way the launcher would, reading the launch intent from the package manager
 * instead of naming the splash class. It then follows the splash's next intent to whichever
 * FragmentActivity that screen opens. Along the way it prints the launcher class, the Application
 * class, whether the splash finished, and each fragment shown, and it writes a PNG of the drawn
 * window. It makes no assertions; it fails only when a step throws.
 */
package com.ZalreTec.GiantInstaSquare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): the phone's part is set up, the launcher activity that the
 * manifest names is started, the splash time passes, and what shows is printed and drawn to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Device.setUp();
        Intent launch = Device.app().getPackageManager().getLaunchIntentForPackage(Device.app().getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        System.out.println("application: " + Device.app().getClass().getName());
        // Class.forName plus asSubclass builds whatever class the manifest names, and throws
        // ClassCastException if that class is not an Activity.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // 3000 ms of main-looper time covers the splash delay, the same wait that Device.start
        // uses.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", opened: " + next.getComponent().getClassName());
        // The next screen must be a FragmentActivity because its support fragment manager is read
        // below.
        FragmentActivity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(FragmentActivity.class), next).setup().get();
        // A further 500 ms lets posted fragment work run before the fragments are listed.
        Device.idle(500);
        for (Fragment fragment : shown.getSupportFragmentManager().getFragments()) {
            System.out.println("showing: " + shown.getClass().getName() + " with " + fragment.getClass().getName());
        }
        View window = shown.getWindow().getDecorView();
        // The decor view has been laid out by setup, so its size gives the bitmap's size; a zero
        // width or height would make createBitmap throw. NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under the working directory of the test run.
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn: " + png.getAbsolutePath());
    }
}
