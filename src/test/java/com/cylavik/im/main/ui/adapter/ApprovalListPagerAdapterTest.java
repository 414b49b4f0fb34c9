package com.cylavik.im.main.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.UiController;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalActivity;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 40 (approval lists): the approval screen pages its lists by title. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalListPagerAdapterTest {

    private Activity workspace;

    @Before
    public void setUp() {
        UiRun.started();
        workspace = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theApprovalScreenHasOnePagePerTitle() {
        UiController.handleRoute(workspace, "guagua_approval", "", 0);
        Intent open = shadowOf(workspace).getNextStartedActivity();
        ApprovalActivity approval = UiRun.start(ApprovalActivity.class, open);
        ViewPager pager = approval.findViewById(R.id.view_pager);
        String[] titles = approval.getResources().getStringArray(R.array.approval_types);
        assertTrue(pager.getAdapter() instanceof ApprovalListPagerAdapter);
        assertEquals(titles.length, pager.getAdapter().getCount());
        assertEquals(titles[1], pager.getAdapter().getPageTitle(1));
    }
}
