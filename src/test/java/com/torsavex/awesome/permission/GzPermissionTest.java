/*
 * Exercises GzPermission with Robolectric's permission shadow. grantPermissions marks a permission
 * as held and isAllGranted checks it, while getRuntime(...).addPermissions(...).request(granted,
 * denied) reports results to two callbacks. The tests expect held permissions to be reported
 * without a system prompt: at once on the current SDK, and after waiting on a simulated SDK 22. A
 * permission that was never granted must fail isAllGranted.
 */
package com.torsavex.awesome.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.torsavex.awesome.permission.runtime.PermissionModel;
import com.cylavik.im.main.ui.UiRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runtime permission requests through GzPermission: granted permissions are reported at once,
 * without asking the user.
 */
@RunWith(RobolectricTestRunner.class)
public class GzPermissionTest {

    @Test
    public void grantedPermissionsAreReportedWithoutAsking() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(GzPermission.isAllGranted(activity, Manifest.permission.CAMERA));

        List<PermissionModel> granted = new ArrayList<>();
        List<PermissionModel> denied = new ArrayList<>();
        // The same permission is added twice; the single granted entry below shows that it is
        // reported only once.
        GzPermission.getRuntime(activity)
                .addPermissions(new PermissionModel(Manifest.permission.CAMERA, "Camera", "to scan codes"),
                        new PermissionModel(Manifest.permission.CAMERA, "Camera", "duplicate"))
                .request(granted::addAll, (rest, refused) -> denied.addAll(refused));

        assertEquals(1, granted.size());
        assertEquals(Manifest.permission.CAMERA, granted.get(0).name);
        assertTrue(denied.isEmpty());
        // Null means no system permission request was made from the activity.
        assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void grantedPermissionIsReportedBeforeAndroid6() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<PermissionModel> granted = new ArrayList<>();
        // Android 5.1: permissions come with the install and are only checked
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field and is changed through reflection; the finally block
        // restores it so later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            GzPermission.getRuntime(activity)
                    .addPermissions(new PermissionModel(Manifest.permission.CAMERA, "Camera", "to scan codes"))
                    .request(granted::addAll, (rest, refused) -> { });
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // Here the result may arrive later, so the test waits; waitUntil returns whether the
        // condition became true.
        assertTrue(UiRun.waitUntil(() -> granted.size() == 1));
        assertEquals(Manifest.permission.CAMERA, granted.get(0).name);
    }

    @Test
    public void ungrantedPermissionIsNotAllGranted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Nothing grants RECORD_AUDIO in this test, so it is not held.
        assertFalse(GzPermission.isAllGranted(activity, Manifest.permission.RECORD_AUDIO));
    }
}
