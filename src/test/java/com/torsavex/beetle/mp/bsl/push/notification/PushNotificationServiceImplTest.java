/*
 * Starts the Common service registry if an earlier test in the same process has not already done
 * so, grants POST_NOTIFICATIONS on the application shadow, and asks the registered
 * IPushNotificationService for the permission from a resumed FragmentActivity. Every callback
 * result goes into one list, so the final equality checks both the outcome and that exactly one
 * answer arrived once the main looper ran.
 */
package com.torsavex.beetle.mp.bsl.push.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.torsavex.beetle.mp.bsal.api.IPushNotificationService;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The notification permission request answers its caller with the permission service's outcome. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceImplTest {

    @Test
    public void aHeldNotificationPermissionIsReportedGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Common is a process-wide instance, so initialize runs only when no earlier test has
        // already run it.
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        // The permission is granted before the request, so the service finds it already held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        List<IPushNotificationService.RequestCallback.Result> results = new ArrayList<>();
        Common.getService(IPushNotificationService.class).requestNotificationPermission(activity, results::add);
        ShadowLooper.idleMainLooper();
        // A list of exactly one GRANTED fails on a second callback, on a missing callback, or on
        // any other result.
        assertEquals(List.of(IPushNotificationService.RequestCallback.Result.GRANTED), results);
    }
}
