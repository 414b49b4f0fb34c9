/*
 * Builds one cell of the app-editor adapter inside a bare Robolectric activity and checks which
 * drawable its corner icon was created from.
 */
package com.cylavik.im.main.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cylavik.im.main.R;
import com.cylavik.im.model.remote.bean.Workspace3Apps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommonAppDragAdapterTest {

    /** The console's app editor: in the all-apps grid the corner icon adds the app, and shows the add icon. */
    @Test
    public void theAllAppsCornerIconShowsAdd() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Workspace3Apps app = new Workspace3Apps();
        app.setAppName("Payroll");
        // The adapter gets a mutable one-app list, false and null as its last arguments, and the
        // asserted add icon belongs to this setup.
        CommonAppDragAdapter adapter = new CommonAppDragAdapter(screen, new ArrayList<>(Collections.singletonList(app)), false, null);
        // Passing a null convertView makes the adapter inflate a new cell, and the FrameLayout
        // parent supplies the layout params.
        View cell = adapter.getView(0, null, new FrameLayout(screen));
        ImageView corner = cell.findViewById(R.id.add_delete_img);
        // The shadow reports the resource id the drawable was inflated from, so the check compares
        // ids rather than pixels.
        assertEquals(R.drawable.ic_app_center_add, shadowOf(corner.getDrawable()).getCreatedFromResId());
    }
}
