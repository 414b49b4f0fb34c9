package com.torsavex.beetle.mp.bsl.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.cylavik.im.main.app.BeetleAppActivityLifecycleCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-state helper as MainApplication feeds it (BeetleAppActivityLifecycleCallbacks): the last
 * created activity is the top one, the app is in front while any activity is started, and the
 * listener hears the app go to the back when the last one stops and come to the front again.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHelperTest {

    @Test
    public void tracksTheTopActivityAndTheAppGoingToTheBackAndFront() {
        Application app = RuntimeEnvironment.getApplication();
        BeetleAppActivityLifecycleCallbacks callbacks = new BeetleAppActivityLifecycleCallbacks();
        app.registerActivityLifecycleCallbacks(callbacks);
        final List<String> heard = new ArrayList<>();
        ActivityHelper helper = ActivityHelper.getInstance();
        helper.setStatusListener(new ActivityHelper.OnAppStatusListener() {
            @Override
            public void onBack() {
                heard.add("back");
            }

            @Override
            public void onFront() {
                heard.add("front");
            }
        });
        try {
            ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
            assertSame(second.get(), helper.getTopActivity());
            assertTrue(helper.isForeground());

            second.pause().stop().destroy();
            assertSame(first.get(), helper.getTopActivity());
            first.pause().stop();
            assertFalse(helper.isForeground());
            first.start();
            assertTrue(helper.isForeground());
            assertEquals("[front, back, front]", heard.toString());
            first.stop().destroy();
        } finally {
            app.unregisterActivityLifecycleCallbacks(callbacks);
            helper.setStatusListener(null);
        }
    }
}
