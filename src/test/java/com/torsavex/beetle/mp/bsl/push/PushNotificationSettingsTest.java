package com.torsavex.beetle.mp.bsl.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.torsavex.awesome.push.PushManager;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push service's notification switch and "open notification settings", for the app that push
 * was started with: the app's own notification switch, and the system's notification page for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationSettingsTest {

    @Test
    public void readsTheAppsSwitchAndOpensItsNotificationPage() {
        Application app = RuntimeEnvironment.getApplication();
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        PushManager.getInstance().initPush(app);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(Common.getService(IPushService.class).isNotificationEnabled());

        Common.getService(IPushService.class).openNotificationSettings();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(app.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
