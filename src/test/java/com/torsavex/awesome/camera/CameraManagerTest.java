/*
 * Opens the ID photo camera through the CameraManager singleton from a plain host activity. The
 * tests read the intent recorded by the activity shadow to check the extras passed, the permission
 * request made first, and the album's multi-select flag. The maximum size is kept on the singleton
 * rather than in the intent. A last test calls FileUtils.saveImageWithExif directly with a target
 * it cannot write to.
 */
package com.torsavex.awesome.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.torsavex.awesome.camera.utils.FileUtils;
import com.torsavex.awesome.camera.view.CameraActivity;
import com.torsavex.awesome.utils.UtilsConfiguration;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The ID photo camera opens with the mask, title and album settings given; with the permission
 * check on, it asks for the permissions first and opens once they are granted. A multi-select
 * config lets the camera's album pick several pictures; a shot that cannot be written is a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {

    @Test
    public void startCameraPassesItsSettings() {
        // A bare activity is enough to host the camera start.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shot size 1200 is read back from the manager, not from the intent.
        CameraManager.getInstance().startCamera(activity, 2, false, "身份证正面", 1200, false);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("mask_type", -1));
        assertEquals(false, intent.getBooleanExtra("take_ok", true));
        assertEquals("身份证正面", intent.getStringExtra("title"));
        assertEquals(1200, CameraManager.getInstance().getMaxSize());
    }

    @Test
    public void permissionCheckKeepsTheCameraClosedUntilGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument turns the permission check on, and no permission is granted yet.
        CameraManager.getInstance().startCamera(activity, 0, true, "", 800, true);
        // the system permission dialog is asked for, not the camera page
        Intent asked = Shadows.shadowOf(activity).getNextStartedActivity();
        // Activity.requestPermissions starts an intent with this action, which the shadow records
        // like any other.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        // No camera page was started alongside the request.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        // With all three permissions granted, the same call now opens the camera.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraManager.getInstance().startCamera(activity, 0, true, "", 800, true);
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aMultiSelectConfigLetsTheCameraAlbumPickSeveral() {
        // The utilities configuration is set up before the camera page is built.
        UtilsConfiguration.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The config must turn on both multi-select and the album.
        CameraManager.getInstance().init(activity, new GZPhotoConfig.Builder().setMultiSelect(true).setShowAlbum(true).build());
        CameraManager.getInstance().startCamera(activity, 1, false, "", 1200, false);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // Tapping the photo button starts the album for a result.
        UiRun.tap(camera.findViewById(R.id.camera_photo));
        Intent album = Shadows.shadowOf(camera).getNextStartedActivityForResult().intent;
        // Multi-select reaches the album as EXTRA_ALLOW_MULTIPLE.
        assertTrue(album.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }

    @Test
    public void aShotThatCannotBeWrittenIsAFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the target is a folder, so the file cannot be opened for writing
        File target = activity.getCacheDir();
        try {
            // Three bytes that are not a JPEG, written to the directory, must end in an exception.
            FileUtils.saveImageWithExif(new byte[]{1, 2, 3}, target, true);
            // Reached only when no exception was thrown.
            fail("the shot was not saved");
        } catch (Exception expected) {
        }
        // a front-camera picture is mirrored and then written
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A valid 8×8 JPEG, so the failure below comes only from the target.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try {
            // The false flag takes the mirroring path; the write must still fail on the directory.
            FileUtils.saveImageWithExif(jpeg.toByteArray(), target, false);
            fail("the mirrored shot was not saved");
        } catch (Exception expected) {
        }
    }
}
