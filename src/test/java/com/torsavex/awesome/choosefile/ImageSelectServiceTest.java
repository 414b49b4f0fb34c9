/*
 * Plays the caller of the scanner service's album pick. It starts the pick, pulls the picker
 * intent that the activity was asked to start, feeds a result back through the shadow activity,
 * and reads what the listener received. The listener writes into a shared array, so one listener
 * can check both the success path and the failure path over two picks.
 */
package com.torsavex.awesome.choosefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torsavex.awesome.qrcode.scanner.ScanQrCodeService;
import com.torsavex.awesome.utils.UtilsConfiguration;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The scanner's album entry picks one picture: the system picker is asked for images only, and the
 * chosen file comes back as a path; backing out of the picker is a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectServiceTest {

    @Test
    public void albumPickReturnsThePictureOrFailsOnCancel() throws Exception {
        UtilsConfiguration.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 receives the path list on success and slot 1 the error code on failure. An array
        // is used because the anonymous listener may only capture effectively final locals.
        final Object[] got = new Object[2];
        ImageSelectService.OnPickMediaListener listener = new ImageSelectService.OnPickMediaListener() {
            @Override
            public void onSuccess(boolean isCompressed, List<String> imgList) {
                got[0] = imgList;
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                got[1] = errorCode;
            }
        };
        // The file's bytes are arbitrary; only its path is compared with what comes back.
        File picture = new File(activity.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }

        ScanQrCodeService.getInstance().pickImage(activity, listener);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Either form narrows the picker to images: a MIME type starting with image/ or an
        // EXTRA_MIME_TYPES list.
        assertTrue(request.getType().startsWith("image/") || request.hasExtra(Intent.EXTRA_MIME_TYPES));
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the copy runs on a background thread and posts the result to the main thread
        UiRun.waitUntil(() -> got[0] != null);
        assertEquals(java.util.Collections.singletonList(picture.getPath()), got[0]);

        // A second pick reuses the same listener. Cancelling with no data intent must reach
        // onFailure once the main looper has run the posted work.
        ScanQrCodeService.getInstance().pickImage(activity, listener);
        request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(got[1] != null);
    }
}
