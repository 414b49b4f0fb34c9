/*
 * Sets a transfer count on the cloud disk fragment inside ChatFileActivity and checks the badge's
 * visibility and text.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.ChatFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud disk's transfer-list button carries the count of running transfers, and the title bar lays out with it. */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskFragmentTest {

    @Test
    public void theTransferBadgeShowsItsCount() {
        Application app = UiRun.started();
        ChatFileActivity screen = UiRun.start(ChatFileActivity.class,
                new Intent(app, ChatFileActivity.class).putExtra("func_type", 2));
        CloudDiskFragment disk = (CloudDiskFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // A count of 3 must make the badge visible and show the digit as its text.
        disk.updateBadgeCount(3);

        View root = screen.getWindow().getDecorView();
        // The decor view is measured exactly at 1080 by 1920 and laid out, so the title bar and
        // badge get real sizes before they are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TextView badge = disk.getView().findViewById(R.id.right_badge_tv);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }
}
