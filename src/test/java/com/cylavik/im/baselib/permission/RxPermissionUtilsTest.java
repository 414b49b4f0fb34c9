/*
 * Checks RxPermissionUtils against Robolectric's permission shadows: permissions are granted to
 * the application first, the helper is asked for them, and an AtomicInteger counts how often the
 * passed action runs. When everything asked for is already held, the action runs once per request
 * and no system prompt is recorded. When one of two permissions is denied in the prompt, the
 * action does not run at all.
 */
package com.cylavik.im.baselib.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.pm.PackageManager;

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
        // The grants go to the application's shadow, so the activity's checks see both permissions
        // as held. The grant order differs from the request order below, so the order does not
        // matter.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AtomicInteger granted = new AtomicInteger();

        RxPermissionUtils.getInstance().requestPermissions(activity, granted::incrementAndGet,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        RxPermissionUtils.getInstance().requestPermission(activity, granted::incrementAndGet, Manifest.permission.CAMERA);

        // Each of the two requests, the plural and the singular one, must run the action once. A
        // null last requested permission means neither call asked the system.
        assertEquals(2, granted.get());
        assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionDoesNotRunTheAction() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AtomicInteger granted = new AtomicInteger();

        // Only RECORD_AUDIO is not held, so this request waits on a prompt. Its answer is fed in
        // by hand through the fragment registered under the "RxPermissions" tag.
        RxPermissionUtils.getInstance().requestPermissionsRx(activity, granted::incrementAndGet,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the user denies the microphone in the system's prompt
        activity.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});

        // With one of the two permissions denied, the count stays at zero.
        assertEquals(0, granted.get());
    }
}
