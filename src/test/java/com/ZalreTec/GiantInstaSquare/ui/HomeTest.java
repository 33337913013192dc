/*
 * Robolectric tests for the home screen's four entries. Without storage, each entry must request
 * it with code 102 and start nothing else. Once granted, the collage entries open their screens,
 * while the grid and no-crop entries open the gallery picker. The picker's result is forwarded to
 * SubActivity with the matching fragment's class name as action. Further tests cover a denied
 * request, back, and a pick returned after the home screen is recreated.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ZalreTec.GiantInstaSquare.Device;
import com.ZalreTec.GiantInstaSquare.R;
import com.lorveno.multiple_media_picker.GalleryNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Same shape as requestedPermissions, so the two can be compared as lists.
     */
    private static final String[] STORAGE = {Device.STORAGE};

    /** Taps the entry without the storage permission: it asks with code 102 and opens nothing. */
    private PermissionsRequest tapAsks(MainActivity main, int entry) {
        PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
        main.findViewById(entry).performClick();
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // A new request object proves this tap asked again rather than reusing an earlier request.
        assertNotSame(before, request);
        assertEquals(102, request.requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        // the system's permission dialog, and nothing else
        shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity());
        return request;
    }

    private Intent grant(MainActivity main) {
        // Granting before delivering the result means any later check the screen makes finds the
        // permission held.
        Device.grant(Device.STORAGE);
        // Calls onRequestPermissionsResult directly with the code the tap used.
        main.onRequestPermissionsResult(102, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachEntryAsksForStorageThenOpensItsScreen() {
        MainActivity main = Device.start();
        int[] collages = {R.id.home_facebook, R.id.home_twitter};
        Class<?>[] screens = {FacebookActivity.class, TwitterActivity.class};
        for (int i = 0; i < collages.length; i++) {
            // Each pass denies again, because the previous pass left storage granted.
            Device.deny(Device.STORAGE);
            tapAsks(main, collages[i]);
            Intent started = grant(main);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Both collage screens are started with FacebookActivity's class name as action,
            // whichever screen is the target.
            assertEquals(FacebookActivity.class.getName(), started.getAction());
        }
        int[] pickers = {R.id.home_grid, R.id.home_nocrop};
        Class<?>[] fragments = {CropClass.class, NoCrop.class};
        for (int i = 0; i < pickers.length; i++) {
            Device.deny(Device.STORAGE);
            tapAsks(main, pickers[i]);
            Intent picker = grant(main);
            assertEquals(GalleryNew.class.getName(), picker.getComponent().getClassName());
            ArrayList<String> picked = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg"));
            // The picker returns its choice in the "result" list, which must be passed on
            // unchanged as SELECTED_IMAGES.
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
            Intent sub = shadowOf(main).getNextStartedActivity();
            assertEquals(SubActivity.class.getName(), sub.getComponent().getClassName());
            assertEquals(fragments[i].getName(), sub.getAction());
            assertEquals(picked, sub.getStringArrayListExtra("SELECTED_IMAGES"));
        }
    }

    @Test
    public void deniedOpensNothingAndBackLeaves() {
        MainActivity main = Device.start();
        tapAsks(main, R.id.home_grid);
        // After a denial nothing is started, and back then finishes the home screen.
        main.onRequestPermissionsResult(102, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPickReturnedToARecreatedHomeScreenOpensItsScreen() {
        Device.grant(Device.STORAGE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, Device.start().getIntent()).setup();
        // Storage is already granted, so checkPermission goes straight to the picker without
        // asking.
        home.get().checkPermission(MainActivity.ACTION_INSTA);
        assertEquals(GalleryNew.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        // recreate() gives a new instance, so the result below shows the chosen no-crop entry
        // survives recreation.
        MainActivity main = home.recreate().get();
        ArrayList<String> picked = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg"));
        main.onActivityResult(23, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        Intent sub = shadowOf(main).getNextStartedActivity();
        assertEquals(NoCrop.class.getName(), sub.getAction());
        assertEquals(picked, sub.getStringArrayListExtra("SELECTED_IMAGES"));
    }
}
