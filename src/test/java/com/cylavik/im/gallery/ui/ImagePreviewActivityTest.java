/*
 * Opens ImagePreviewActivity with one ImageBean plus the chat type and quick-send extras, then
 * presses btn_ok. The activity must finish with result code 1004 and exactly that bean's path in
 * extra_result_items. The nested App class is the application for this test and for
 * ImageGridActivityTest.
 */
package com.cylavik.im.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cylavik.im.baselib.app.BaseApplication;
import com.cylavik.im.gallery.R;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.bean.ImageBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ChatFragment's quick send: the recent photo (an ImageBean) comes back as the one item to send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImagePreviewActivityTest.App.class)
public class ImagePreviewActivityTest {

    /** As after MainApplication's start: no restart to the splash. */
    public static class App extends BaseApplication {
        /**
         * Clears isRecycledFlag only after super.onCreate(), so it overrides whatever the base
         * class set there. Under the plain application, needRestartApp returns true and a screen
         * closes in favour of the splash, as BaseApplicationTest checks.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            isRecycledFlag = false;
        }
    }

    @Test
    public void fastSendReturnsTheShownPhoto() {
        ImageBean bean = new ImageBean();
        bean.path = "/sdcard/DCIM/a.jpg";
        bean.width = 100;
        bean.height = 100;
        ArrayList<ImageBean> beans = new ArrayList<>();
        beans.add(bean);
        // Position 0 points at the only bean in the list. The remaining extras match the
        // quick-send launch.
        Intent intent = new Intent()
                .putExtra("selected_image_position", 0)
                .putExtra("extra_image_items", beans)
                .putExtra("extra_from_items", true)
                .putExtra("IMAGEPICKERTYPE", "type_chat")
                .putExtra("fast_sendimg", true);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_ok).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(1004, shadowOf(activity).getResultCode());
        ArrayList<IImageFile> items = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("extra_result_items");
        // Exactly one item comes back: the photo that was shown.
        assertEquals(1, items.size());
        assertEquals("/sdcard/DCIM/a.jpg", items.get(0).getPath());
    }
}
