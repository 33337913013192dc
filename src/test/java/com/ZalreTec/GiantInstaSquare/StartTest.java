package com.ZalreTec.GiantInstaSquare;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ZalreTec.GiantInstaSquare.ui.HomeFrag;
import com.ZalreTec.GiantInstaSquare.ui.MainActivity;
import com.ZalreTec.GiantInstaSquare.ui.SplashPage;
import com.ZalreTec.GiantInstaSquare.utils.GiantSquare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensHomeScreen() {
        MainActivity main = Device.start();
        assertTrue(Device.app() instanceof GiantSquare);
        assertNotNull(SplashPage.inHousePresenterInterface);
        HomeFrag home = (HomeFrag) main.getSupportFragmentManager().findFragmentByTag(HomeFrag.class.getName());
        assertTrue(home.isVisible());
    }
}
