/*
 * Follows a picture path through two screens. CameraStart must start CameraAct for a result, and
 * for these arguments the camera shows the outline and hole views and hides top_bg.
 * CameraPreviewAct is built from a hand-made intent carrying pic_path and title, and its OK
 * finishes it with RESULT_OK and that path. The preview's result intent is then handed straight to
 * the camera's onActivityResult, after which the camera must finish with the same path in its own
 * result.
 */
package com.cylavik.im.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Guided camera: CameraStart opens the camera with the ID-card outline and its frame; the preview's
 * OK hands the picture path back, and the camera passes that result on to its caller and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActTest {

    @Test
    public void idCardCameraShowsOutlineAndPassesPreviewResultBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The numbers 3 and 5 are passed as they stand; what they lead to is checked through the
        // three view visibilities below.
        CameraAct.CameraStart(caller, 3, "ID front", 5);
        Intent start = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(CameraAct.class.getName(), start.getComponent().getClassName());

        ActivityController<CameraAct> controller = Robolectric.buildActivity(CameraAct.class, start).setup();
        CameraAct camera = controller.get();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.outline).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.hole).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.top_bg).getVisibility());

        Intent previewStart = new Intent(camera, CameraPreviewAct.class)
                .putExtra("pic_path", "/sdcard/shot.jpg").putExtra("title", "ID front");
        CameraPreviewAct preview = Robolectric.buildActivity(CameraPreviewAct.class, previewStart).setup().get();
        preview.findViewById(R.id.ok).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        Intent picked = shadowOf(preview).getResultIntent();
        assertEquals("/sdcard/shot.jpg", picked.getStringExtra("pic_path"));

        // The preview's intent goes in unchanged, so the camera is expected to pass pic_path on
        // and close.
        camera.onActivityResult(1, Activity.RESULT_OK, picked);
        assertTrue(camera.isFinishing());
        assertEquals("/sdcard/shot.jpg", shadowOf(camera).getResultIntent().getStringExtra("pic_path"));
    }
}
