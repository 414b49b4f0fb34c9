/*
 * Drives Permissions on a Robolectric activity, granting location permissions one at a time and
 * reading back what was last requested.
 */
package com.altavio.eim.core.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    @Test
    public void requestsTheWholeGroupUntilEveryPermissionIsHeld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // With only fine location granted, the call returns false and asks again for the full
        // array, not just the missing coarse permission.
        assertFalse(Permissions.requestPermissionsIfNeeded(activity, Permissions.locationPermissions, 7));
        assertArrayEquals(Permissions.locationPermissions,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(Permissions.requestPermissionsIfNeeded(activity, Permissions.locationPermissions, 7));
        // 0 is a granted result and -1 a denied one, so a mixed array is not all granted.
        assertFalse(Permissions.allGranted(new int[]{0, -1}));
    }
}
