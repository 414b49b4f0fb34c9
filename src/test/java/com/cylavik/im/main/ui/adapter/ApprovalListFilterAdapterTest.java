/*
 * Checks that ApprovalListFilterAdapter toggles the category bound to a row when it is clicked.
 * Leave, preselected from a caller's list, is turned off by a click on the first row, and the same
 * view reused for position 1 then turns Travel on. The callback records each toggle as
 * name=selected. In the end the adapter's selectedItem holds only Travel, while the caller's list
 * still holds Leave.
 */
package com.cylavik.im.main.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.model.remote.bean.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 40 (approval-list adapters): the category filter toggles the row's current category. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalListFilterAdapterTest {

    private static Category category(String name) {
        Category c = new Category();
        c.setGroupName(name);
        return c;
    }

    @Test
    public void aTapTogglesTheBoundCategoryEvenOnARecycledRow() {
        Category leave = category("Leave");
        Category travel = category("Travel");
        List<String> toggles = new ArrayList<>();
        ApprovalListFilterAdapter adapter = new ApprovalListFilterAdapter(RuntimeEnvironment.getApplication(),
                (c, selected) -> toggles.add(c.getGroupName() + "=" + selected));
        adapter.setFilterList(Arrays.asList(leave, travel));
        List<Category> callers = new ArrayList<>(Collections.singletonList(leave));
        adapter.setSelectedItem(callers);

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        TextView label = row.findViewById(R.id.filter_item_tv);
        assertEquals("Leave", label.getText().toString());
        // The selected colour is #05B555 and the unselected one #424B58; the click must switch the
        // label at once.
        assertEquals(Color.parseColor("#05B555"), label.getCurrentTextColor());
        row.performClick();
        assertEquals(Color.parseColor("#424B58"), label.getCurrentTextColor());

        // Passing the old row as convertView rebinds it to Travel, so a click on it must not
        // toggle Leave a second time.
        View recycled = adapter.getView(1, row, parent);
        recycled.performClick();

        assertEquals(Arrays.asList("Leave=false", "Travel=true"), toggles);
        assertEquals(Collections.singletonList(travel), adapter.selectedItem);
        assertTrue(callers.contains(leave)); // the caller's list is a copy
    }
}
