/*
 * Tests ChannelHelper.createChannels under two values of Build.MANUFACTURER, set by reflection, by
 * reading the channels the notification service holds afterwards. Build's fields are static and
 * shared by every test in the process, so the original value is captured when the test instance is
 * built and put back after each test.
 */
package com.torsavex.awesome.push.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {
    /**
     * Read when the test instance is constructed, before any test changes it.
     */
    private final String manufacturer = Build.MANUFACTURER;

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    /**
     * Sets the manufacturer before creating the channels, then returns the service so the caller
     * can read what was created.
     */
    private NotificationManager createOn(String maker) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        Context context = RuntimeEnvironment.getApplication();
        ChannelHelper.createChannels(context);
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void otherDevicesGetOnlyThePushChannel() {
        NotificationManager nm = createOn("Google");
        // Exactly one channel, with the id "push".
        assertEquals(1, nm.getNotificationChannels().size());
        assertNotNull(nm.getNotificationChannel("push"));
    }

    @Test
    public void oppoDevicesAlsoGetTheImportanceChannels() {
        NotificationManager nm = createOn("OPPO");
        // Three channels rather than one, and the one looked up here has high importance.
        assertEquals(3, nm.getNotificationChannels().size());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                nm.getNotificationChannel("gz_importance_high_push").getImportance());
    }
}
