package org.quarovex.blooddonation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.quarovex.blooddonation.helper.DefaultPrefs;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SplashActivityTest extends ServerTest {

    @Test
    public void splashOpensLandingAfterFiveSecondsWhenNobodyIsLoggedIn() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(SLActivity.class.getName(), started(splash));
    }

    @Test
    public void splashOpensMainScreenWhenSomeoneIsLoggedIn() {
        new DefaultPrefs(app).putBoolean("feedback", true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), started(splash));
    }
}
