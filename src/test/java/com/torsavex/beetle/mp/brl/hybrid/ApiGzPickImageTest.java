/*
 * Drives ApiGzPickImage through the album path without a real gallery. It writes a small PNG to
 * the cache, parses the action's parameters and runs the action on a FragmentActivity. It then
 * takes the intent the action starts for a result, answers it with the file's URI, and waits for
 * the callback to receive the response.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.utils.UtilsConfiguration;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The page's pickImage action with auto upload off: the picture chosen in the album comes back to
 * the page as base64 in files, with no identifiers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiGzPickImageTest {

    @Test
    public void withoutUploadThePickedPictureComesBackInFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UtilsConfiguration.getInstance().init(app);
        // Both the newer media permissions and the older storage ones are granted, so the action
        // gets to its picker request at either SDK level.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File picture = new File(activity.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4x4 ARGB bitmap compressed as PNG at quality 100 gives a real image file with a
            // non-zero size for the action to read.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Response<?>[] got = new Response<?>[1];

        ApiGzPickImage pick = new ApiGzPickImage();
        assertTrue(pick.parseParams("{\"sourceType\":[\"album\"],\"autoUpload\":false,\"count\":1}"));
        // The lambda can't assign a local variable, so it stores the response in a one-element
        // array.
        pick.setCallback(response -> got[0] = response);
        pick.execute(activity);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The response can arrive after receiveResult returns, so the test polls until the
        // callback has stored it.
        UiRun.waitUntil(() -> got[0] != null);

        // The code is 0, and with upload off the single picture comes back as one non-empty string
        // in files, while identify stays empty.
        assertEquals(0, got[0].code);
        ApiGzPickImage.Result result = (ApiGzPickImage.Result) got[0].data;
        assertEquals(1, result.files.size());
        assertTrue(result.files.get(0).length() > 0);
        assertEquals(0, result.identify.size());
    }
}
