/*
 * Opens the approval list and the approval detail through UiRun after an agreed-and-logged-in
 * start, then checks their layouts. The list's TopTab must have one tab per entry of the
 * approval_types array. ApprovalFragment.updatePendingCount must put a badge of 3 on the first tab
 * and none on a tab whose count is 0. The detail must stay open, show the title from its bundle
 * extra, give the signature pad a height, and set a positive height on its web view's layout
 * params.
 */
package com.cylavik.im.main.newVersion.activity.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.entity.ApprovalCount;
import com.cylavik.im.main.newVersion.fragment.ApprovalFragment;
import com.cylavik.im.main.newVersion.view.paintview.PaintView;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.widget.TopTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The approval screen's four tabs carry the counts; the approval detail opens with its signature pad and room for its web view. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalLayoutsTest {

    private Application app;

    @Before
    public void setUp() {
        // Each test gets the application from UiRun in the state the app reaches after consent and
        // login.
        app = UiRun.agreedAndLoggedIn();
    }

    @Test
    public void theToDoAndPerformanceTabsShowTheirCounts() {
        ApprovalActivity screen = UiRun.start(ApprovalActivity.class, new Intent(app, ApprovalActivity.class));
        // The fragment is looked up in the fragment_content container so its count method can be
        // called directly.
        ApprovalFragment approvals = (ApprovalFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        TopTab tabs = screen.findViewById(R.id.top_tab);
        assertEquals(app.getResources().getStringArray(R.array.approval_types).length, tabs.getTabCount());

        ApprovalCount count = new ApprovalCount();
        count.setTodoCount(3);
        // A count of 0 must leave tab 1 with no badge object at all, not a badge showing 0.
        count.setPerformanceCount(0);
        approvals.updatePendingCount(count);
        assertEquals(3, tabs.getTabAt(0).getBadge().getNumber());
        assertNull(tabs.getTabAt(1).getBadge());
    }

    @Test
    public void theDetailOpensWithItsTitleAndASignaturePad() {
        Bundle args = new Bundle();
        args.putString("title", "Leave request");
        ApprovalDetailActivity detail = UiRun.start(ApprovalDetailActivity.class,
                new Intent(app, ApprovalDetailActivity.class).putExtra("bundle", args));
        assertFalse(detail.isFinishing());
        assertEquals("Leave request", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        PaintView pad = detail.findViewById(R.id.paintViewLayout);
        // A positive height shows the pad was measured and laid out with space, not left at zero
        // size.
        assertTrue(pad.getHeight() > 0);
        // the room the page gives its web view from its own height (Robolectric's web view measures nothing itself)
        assertTrue(detail.findViewById(R.id.approvingWebView).getLayoutParams().height > 0);
    }
}
