package com.cylavik.im.baselib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cylavik.im.main.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Restart after the process was recycled: a screen built on BaseApplication that finds the app not
 * started closes its task and opens the splash screen through the splash action.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void recycledAppRestartsAtSplash() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(app.needRestartApp(screen));
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals("com.cylavik.im.main.splash", restart.getAction());
        ResolveInfo target = app.getPackageManager().resolveActivity(restart, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
    }
}
