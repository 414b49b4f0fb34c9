/*
 * Checks that PreviewImageActivity.start measures a local picture and that the preview shows it.
 * The test writes a 40 x 30 PNG into the cache directory and reads the ImageBean list that start
 * puts in the intent it would launch. It then builds the preview from that same intent. Finally it
 * waits until the page's ImageView holds a bitmap with the picture's proportions.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cylavik.im.image.bean.ImageBean;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Job 25 (media preview): a local picture opens in the pager with its measured size, and its page shows it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {

    @Test
    public void aLocalPictureIsMeasuredAndShownOnItsPage() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.initialization();
        File png = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect; only the 40 x 30 size
            // matters to the test.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewImageActivity.start(host, png.getPath());
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The picture's measured width and height travel in the ImageBean list under "extra_obj",
        // one bean per picture.
        ArrayList<ImageBean> images = intent.getParcelableArrayListExtra("extra_obj");
        assertEquals(1, images.size());
        assertEquals(40, images.get(0).width);
        assertEquals(30, images.get(0).height);

        // The preview is built from the very intent start produced, so the extras under test are
        // the ones the activity reads.
        Activity preview = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        ImageView photo = preview.findViewById(R.id.photo_image_preview);
        // Each time the condition is checked, it first idles the main looper so that a bitmap
        // decoded on another thread can be delivered to the view.
        ApiServer.until(() -> {
            ShadowLooper.idleMainLooper(); // the picture is decoded off the main thread
            return photo.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Cross-multiplying compares the proportions rather than the pixel size, so a scaled
        // bitmap still passes. For 40 x 30, 4 * 30 = 120 = 3 * 40; for 80 x 60, 240 = 240. A
        // square placeholder would fail.
        assertEquals(4 * shown.getHeight(), 3 * shown.getWidth()); // the 40 x 30 picture, not the square placeholder
    }
}
