package com.torsavex.beetle.mp.bsl.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsl.base.ActivityHelper;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * "Open notification settings" from the top screen: the maker's own notification page where the
 * device has it, else the app's details page in the system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationSettingsTest {

    @Test
    public void opensTheMakersPageWhereItExistsElseTheAppDetails() {
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.getInstance().addActivity(top);
        try {
            ComponentName aospPage = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$AppNotificationSettingsActivity");
            shadowOf(top.getPackageManager()).addActivityIfNotPresent(aospPage);
            ShadowBuild.setManufacturer("samsung");
            Common.getService(IPushService.class).openNotificationSettings();
            Intent opened = shadowOf(top).getNextStartedActivity();
            assertEquals(aospPage, opened.getComponent());
            assertEquals(top.getPackageName(), opened.getStringExtra("app_package"));

            ShadowBuild.setManufacturer("Xiaomi");
            Common.getService(IPushService.class).openNotificationSettings();
            opened = shadowOf(top).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
            assertEquals("package:" + top.getPackageName(), opened.getDataString());
        } finally {
            ActivityHelper.getInstance().removeActivity(top);
        }
    }
}
