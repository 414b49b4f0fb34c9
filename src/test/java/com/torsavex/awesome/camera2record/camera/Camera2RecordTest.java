/*
 * Drives the recording page and its preview page through Robolectric, and checks outcomes only
 * through what the activities report back: the permissions they asked for, whether they are
 * finishing, their result code and result intent, and the countdown text. Camera2Config's static
 * fields are read and written directly, so a value set in one test stays set for later tests in
 * the same run.
 */
package com.torsavex.awesome.camera2record.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torsavex.awesome.camera2record.Camera2Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The page's video recording (as the picker starts it): the recorder needs the camera and the
 * microphone; a recorded video is kept from its preview, which hands the path back.
 */
@RunWith(RobolectricTestRunner.class)
public class Camera2RecordTest {

    /**
     * The audio flag is set before the activity is built, because setup() runs create, start and
     * resume, and the permission request has already been made when it returns. With audio on, the
     * microphone is asked for second, after the camera.
     */
    @Test
    public void recorderAsksForCameraAndMicrophoneAndARefusalCancels() {
        Camera2Config.enableAudio = true;
        Camera2RecordActivity recorder = Robolectric.buildActivity(Camera2RecordActivity.class).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(recorder).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[1]);

        // Answers the recorded request with its own request code and both permissions denied, as
        // the system would. With both refused, the page must finish with RESULT_CANCELED.
        recorder.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
    }

    @Test
    public void keptVideoIsHandedBackAndAViewOnlyPreviewCannotKeep() {
        // A preview started with a recorded file's path shows the keep button. Keeping returns
        // that same path under the same extra, with RESULT_OK.
        Intent recorded = new Intent().putExtra(Camera2Config.videoPathExtra, "/data/video/rec_1.mp4");
        Camera2RecordPreviewActivity preview = Robolectric.buildActivity(Camera2RecordPreviewActivity.class, recorded).setup().get();

        preview.findViewById(com.torsavex.awesome.camera2record.R.id.tv_record_preview_save).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals("/data/video/rec_1.mp4", shadowOf(preview).getResultIntent().getStringExtra(Camera2Config.videoPathExtra));

        // Given only a preview URI and no file path, the page only plays: the keep button is GONE,
        // and abandoning finishes with no result intent at all.
        Intent viewOnly = new Intent().putExtra(Camera2Config.previewUriExtra, "https://m.alpha.example/v/1.mp4");
        Camera2RecordPreviewActivity player = Robolectric.buildActivity(Camera2RecordPreviewActivity.class, viewOnly).setup().get();
        assertEquals(View.GONE, player.findViewById(com.torsavex.awesome.camera2record.R.id.tv_record_preview_save).getVisibility());
        player.findViewById(com.torsavex.awesome.camera2record.R.id.tv_record_preview_abandon).performClick();
        assertTrue(player.isFinishing());
        assertNull(shadowOf(player).getResultIntent());
    }

    @Test
    public void aCountdownCutByLeavingThePageStartsAgainOnTheNextTap() {
        // The controller is kept, not just the activity, so the page can be paused and resumed
        // between the two taps.
        ActivityController<Camera2RecordActivity> page = Robolectric.buildActivity(Camera2RecordActivity.class).setup();
        Camera2RecordActivity recorder = page.get();
        View record = recorder.findViewById(com.torsavex.awesome.camera2record.R.id.iv_camera2_record_button);
        TextView countdown = recorder.findViewById(com.torsavex.awesome.camera2record.R.id.tv_camera2_record_countdown);

        record.performClick();
        page.pause().resume();
        record.performClick();
        // Robolectric's main-looper clock moves only when told to, here by one second. After that
        // second the text must read one below countdownSeconds, which holds only if the second tap
        // started a new countdown after the pause cut the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(String.valueOf(Camera2Config.countdownSeconds - 1), countdown.getText().toString());
    }
}
