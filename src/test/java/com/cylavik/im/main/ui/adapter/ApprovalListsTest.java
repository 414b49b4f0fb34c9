/*
 * Checks the approval screen and its list adapter. The screen is opened through
 * UiController.handleRoute with the guagua_approval route and gets one ViewPager page per entry of
 * R.array.approval_types. With an ApiServer answering the task and category calls, the first to-do
 * row is laid out below the title bar. Rows that ApprovalListAdapter binds by hand show the status
 * text and colour, an overtime hand-over badge, or no badge.
 */
package com.cylavik.im.main.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.UiController;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalActivity;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.remote.bean.AllTaskList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 40 (approval lists): the approval screen pages its lists by title; a row's status badge follows the list type. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalListsTest {

    private Activity workspace;

    @Before
    public void setUp() {
        UiRun.started();
        // A plain activity serves as the route's source and as the context for the adapters and
        // views.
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
        // Page titles follow the array order; index 1 is the one checked.
        assertEquals(titles[1], pager.getAdapter().getPageTitle(1));
    }

    /** The to-do list's rows show below the title bar, with room of their own, once the screen is laid out. */
    @Test
    public void theToDoRowsShowBelowTheTitleBar() throws Exception {
        try (com.cylavik.im.main.app.ApiServer api = new com.cylavik.im.main.app.ApiServer(com.cylavik.im.model.remote.api.IApprovalService.class)) {
            // One to-do item in the list answer and an empty category list are enough to fill one
            // row.
            api.ok("/apv/serverTask/get-all-task-list", "{\"total\":1,\"list\":[{\"nodeDesc\":\"Leave\",\"taskStatus\":\"审批中\"}]}");
            api.ok("/apv/serverTask/get-all-list-category", "[]");
            UiController.handleRoute(workspace, "guagua_approval", "", 0);
            ApprovalActivity approval = UiRun.start(ApprovalActivity.class, shadowOf(workspace).getNextStartedActivity());
            RecyclerView list = approval.findViewById(R.id.recycler_view);
            // The main looper is drained on each poll, so the row can be bound and laid out once
            // the answer arrives.
            com.cylavik.im.main.app.ApiServer.until(() -> {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return list.getChildCount() > 0;
            });
            View row = list.getChildAt(0);
            View bar = approval.findViewById(R.id.title_bar);
            int[] rowAt = new int[2];
            int[] barAt = new int[2];
            row.getLocationOnScreen(rowAt);
            bar.getLocationOnScreen(barAt);
            assertTrue(row.getHeight() > 0);
            // getLocationOnScreen puts the y coordinate at index 1; the row's top must be at or
            // below the bar's bottom edge.
            assertTrue(rowAt[1] + " below " + barAt[1], rowAt[1] >= barAt[1] + bar.getHeight());
        }
    }

    private static AllTaskList.ApprovalItem item(String status, String createType) {
        AllTaskList.ApprovalItem item = new AllTaskList.ApprovalItem();
        item.setNodeDesc("Leave");
        item.setTaskStatus(status);
        item.setCreateType(createType);
        return item;
    }

    private static TextView badge(ApprovalListAdapter adapter, RecyclerView parent, int position) {
        // The holder is created and bound directly, without a layout pass, so each call gives a
        // fresh row for one position.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(row, position);
        return row.itemView.findViewById(R.id.status_tv);
    }

    @Test
    public void aToDoRowShowsItsStatusOrTheOvertimeHandOver() {
        List<AllTaskList.ApprovalItem> items = new ArrayList<>();
        items.add(item("同意", null));
        // An empty status with createType overtime expects a visible badge with the hand-over
        // text.
        items.add(item("", "overtime"));
        // The literal status string "null" is expected to hide the badge, as the check of row 2
        // shows.
        items.add(item("null", null));
        items.add(item("审批中", null));
        ApprovalListAdapter adapter = new ApprovalListAdapter(workspace, items, 0, false);
        RecyclerView parent = new RecyclerView(workspace);
        parent.setLayoutManager(new LinearLayoutManager(workspace));

        TextView agreed = badge(adapter, parent, 0);
        assertEquals("同意", agreed.getText().toString());
        // A passed status takes the status_approval_passed colour, and the in-process status of
        // row 3 takes status_approval_in_process.
        assertEquals(workspace.getColor(R.color.status_approval_passed), agreed.getCurrentTextColor());
        TextView overtime = badge(adapter, parent, 1);
        assertEquals(View.VISIBLE, overtime.getVisibility());
        assertEquals("超期转交", overtime.getText().toString());
        assertEquals(View.GONE, badge(adapter, parent, 2).getVisibility());
        assertEquals(workspace.getColor(R.color.status_approval_in_process), badge(adapter, parent, 3).getCurrentTextColor());
    }
}
