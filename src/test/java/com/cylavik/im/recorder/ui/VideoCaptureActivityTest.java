/*
 * Starts VideoCaptureActivity with the camera-facing extra set to false, clicks switch-camera, and
 * checks that the screen finishes with result code 578465 and the facing extra flipped to true.
 */
package com.cylavik.im.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cylavik.im.ijkplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switching the camera hands back to the caller (ChatFragment) with the other facing, which reopens the screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoCaptureActivityTest {

    @Test
    public void switchCameraReturnsTheOtherFacing() {
        // false is the starting facing, so the result must carry the opposite value.
        Intent intent = new Intent().putExtra("com.jmolsmobile.extracamerafacing", false);
        VideoCaptureActivity activity = Robolectric.buildActivity(VideoCaptureActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_switch_camera).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(578465, shadowOf(activity).getResultCode());
        // The read defaults to false, so the assertion also fails if the extra is missing from the
        // result.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("com.jmolsmobile.extracamerafacing", false));
    }
}
