package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs 1-2: the splash of a logged-in account leads to the main hub, which needs the preloaded data. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.alibaba.android.arouter"}) // the start's sandbox: one process loads the app's native log
public class SplashMainTest {

    @Test
    public void aLoggedInAccountGoesFromSplashToTheMainHub() {
        UiRun.agreedAndLoggedIn();
        SplashActivity splash = UiRun.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MainApplication.getInstance().isPreloadDataDone());

        MainActivity main = UiRun.start(MainActivity.class, next);
        assertTrue(!main.isFinishing());
        assertTrue(!main.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void theMainHubWithoutPreloadedDataRestartsTheSplash() {
        Application app = UiRun.agreedAndLoggedIn();
        MainActivity main = UiRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
