/*
 * Starts ImageGridActivity with the type_web picker type and a parameter bundle. It then checks
 * that the shared ImagePicker singleton took the count as its select limit and has crop turned on.
 * Last, pressing btn_ok must set result code 1004 with the selected items under
 * extra_result_items. The selection is made on the singleton directly, not through the grid.
 */
package com.cylavik.im.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.cylavik.im.gallery.ImagePicker;
import com.cylavik.im.gallery.R;
import com.cylavik.im.gallery.bean.ImageItem;
import com.cylavik.im.image.bean.IImageFile;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web page's album pick (GuaGuaWebView OpenAlbumAction): the type sets the picker up, "done" hands back the picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImagePreviewActivityTest.App.class)
public class ImageGridActivityTest {

    @Test
    public void webPickUsesTheCountAndReturnsThePicks() {
        Bundle params = new Bundle();
        params.putInt("count", 3);
        Intent intent = new Intent()
                .putExtra("IMAGEPICKERTYPE", "type_web")
                .putExtra("extrasParamsBundle", params);
        // Runs under the App class from ImagePreviewActivityTest, which clears isRecycledFlag
        // after start-up.
        ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();

        ImagePicker picker = ImagePicker.getInstance();
        assertEquals(3, picker.getSelectLimit());
        assertTrue(picker.isCrop());

        ImageItem item = new ImageItem();
        item.path = "/sdcard/DCIM/b.jpg";
        // This is the same singleton the activity reads, so the item selected here is what btn_ok
        // hands back.
        picker.selectImage(1, item, true);
        activity.findViewById(R.id.btn_ok).performClick();

        assertEquals(1004, shadowOf(activity).getResultCode());
        ArrayList<IImageFile> items = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("extra_result_items");
        assertEquals("/sdcard/DCIM/b.jpg", items.get(0).getPath());
    }
}
