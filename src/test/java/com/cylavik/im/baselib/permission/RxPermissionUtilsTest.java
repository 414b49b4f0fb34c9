package com.cylavik.im.baselib.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Screens ask through RxPermissionUtils: what is already granted runs the action at once, without a prompt. */
@RunWith(RobolectricTestRunner.class)
public class RxPermissionUtilsTest {

    @Test
    public void grantedPermissionsRunTheActionWithoutAsking() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AtomicInteger granted = new AtomicInteger();

        RxPermissionUtils.getInstance().requestPermissions(activity, granted::incrementAndGet,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        RxPermissionUtils.getInstance().requestPermission(activity, granted::incrementAndGet, Manifest.permission.CAMERA);

        assertEquals(2, granted.get());
        assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
    }
}
