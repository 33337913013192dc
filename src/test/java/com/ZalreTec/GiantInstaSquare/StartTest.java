/*
 * Checks the splash screen's timing. A normal start reaches MainActivity with HomeFrag visible and
 * the splash's presenter set. A splash that is left opens nothing while it is away, waits its full
 * time again after coming back, and opens nothing at all once it has been closed.
 */
package com.ZalreTec.GiantInstaSquare;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ZalreTec.GiantInstaSquare.ui.HomeFrag;
import com.ZalreTec.GiantInstaSquare.ui.MainActivity;
import com.ZalreTec.GiantInstaSquare.ui.SplashPage;
import com.ZalreTec.GiantInstaSquare.utils.GiantSquare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensHomeScreen() {
        MainActivity main = Device.start();
        assertTrue(Device.app() instanceof GiantSquare);
        assertNotNull(SplashPage.inHousePresenterInterface);
        // HomeFrag is found under its class name, which is used as the fragment tag.
        HomeFrag home = (HomeFrag) main.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
        assertTrue(home.isVisible());
    }

    @Test
    public void splashLeftEarlyOpensNothingAndWaitsAgainOnReturn() {
        Device.setUp();
        ActivityController<SplashPage> left = Robolectric.buildActivity(SplashPage.class).setup();
        Device.idle(1000);
        // Stopped after 1 s, the splash's 3 s would run out during the next 3 s idle, yet nothing
        // is started while it is stopped.
        left.pause().stop();
        Device.idle(3000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        // Coming back starts the full wait again, counted from the resume. 2900 ms opens nothing,
        // and the extra 100 ms reaches 3000 and opens MainActivity.
        left.restart().start().resume();
        Device.idle(2900);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        Device.idle(100);
        Device.next(left.get(), MainActivity.class);

        // A second splash is closed with back and destroyed. After 3 s it still has not started
        // anything, so a closed splash never launches the home screen.
        ActivityController<SplashPage> back = Robolectric.buildActivity(SplashPage.class).setup();
        back.get().onBackPressed();
        back.pause().stop().destroy();
        Device.idle(3000);
        assertNull(shadowOf(back.get()).getNextStartedActivity());
    }
}
