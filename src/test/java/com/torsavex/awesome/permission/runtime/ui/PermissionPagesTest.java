/*
 * Robolectric tests drive the permission list and detail activities until their first load fails,
 * then check which layouts are shown, how the retry button behaves and how appended rows are
 * announced. Each test builds an activity and then calls waitFor on the error layout before
 * asserting anything, because the failing answer arrives later on the main looper through the
 * UiRun.MainThreadAnswers shadow. The last test subclasses the list page to reach
 * appendCustomList, and watches the RecyclerView adapter's notifications.
 */
package com.torsavex.awesome.permission.runtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavex.awesome.permission.R;
import com.torsavex.awesome.permission.runtime.ui.detail.PermissionDetailActivity;
import com.torsavex.awesome.permission.runtime.ui.list.PermissionListActivity;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionItem;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The permission list and detail pages when their server gives no answer (its host is not reachable from here).
 * Answers come on the main looper, as on a device, so a retry's answer can't race the test's checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)
public class PermissionPagesTest {

    /**
     * UiRun.waitUntil returns once the view is VISIBLE, so the caller's assertions run only after
     * the late failure has been applied to the layouts.
     */
    private static void waitFor(View view) throws InterruptedException {
        UiRun.waitUntil(() -> view.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theListShowsTheNetworkErrorInsteadOfTheList() throws Exception {
        // setup() drives the activity through create, start and resume, which is where the page
        // starts its request.
        Activity list = Robolectric.buildActivity(PermissionListActivity.class).setup().get();
        View error = list.findViewById(R.id.permissionAcErrorLayout);
        waitFor(error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Once the error layout shows, both the list and the loading layout must be GONE, so
        // exactly one of the three states is visible.
        assertEquals(View.GONE, list.findViewById(R.id.permissionAcList).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.permissionAcLoadingLayout).getVisibility());
        String shown = ((TextView) error.findViewById(R.id.tv_no_data_one)).getText().toString();
        // Only the fixed prefix of the error text is compared, and passing shown as the message
        // puts the actual text into a failure report.
        assertTrue(shown, shown.startsWith("网络异常"));
        // The expected title is read from the string resource, so the check holds in any locale.
        assertEquals(list.getString(R.string.permission_page_list),
                ((TextView) list.findViewById(R.id.permissionTitleTV)).getText().toString());
    }

    @Test
    public void theDetailRetriesFromItsErrorLayout() throws Exception {
        // The intent carries no extras, so the page starts its load with nothing passed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionDetailActivity.class);
        Activity detail = Robolectric.buildActivity(PermissionDetailActivity.class, intent).setup().get();
        View error = detail.findViewById(R.id.permissionDetailAcError);
        waitFor(error);
        assertEquals(View.GONE, detail.findViewById(R.id.permissionDetailAcContainer).getVisibility());

        // performClick runs the click listener at once, so the checks below see the retry's first
        // step before any answer can come back.
        error.findViewById(R.id.refresh_button).performClick();
        // A retry swaps the error layout for the loading layout.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.permissionDetailAcLoading).getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    /** A list page that adds rows of its own, as subclasses of the list page do. */
    public static class ListWithOwnRows extends PermissionListActivity {
        /**
         * Passes the rows to the page as one list in a single appendCustomList call.
         */
        void addRows(PermissionItem... rows) {
            appendCustomList(Arrays.asList(rows));
        }
    }

    @Test
    public void rowsAddedToTheListAreReportedAsInsertedAfterTheExistingOnes() throws Exception {
        ListWithOwnRows list = Robolectric.buildActivity(ListWithOwnRows.class).setup().get();
        // Rows are added only after the first load has ended in the error state.
        waitFor(list.findViewById(R.id.permissionAcErrorLayout));
        // This row is added before the observer is registered, so it goes unrecorded and the list
        // already holds one row when watching starts.
        list.addRows(new PermissionItem(1, "own", "Own settings"));
        List<String> seen = new ArrayList<>();
        RecyclerView recycler = list.findViewById(R.id.permissionAcList);
        // Only range changes and inserts are recorded; a full dataset change would leave seen
        // empty and fail the check below.
        recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                seen.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                seen.add("inserted " + positionStart + "+" + itemCount);
            }
        });
        list.addRows(new PermissionItem(1, "more", "More"), new PermissionItem(1, "last", "Last"));
        // One row already sits at position 0, so the two new rows must come as a single insert
        // starting at 1 with count 2, and no change event; 1 + 2 gives the 3 items checked next.
        assertEquals(Arrays.asList("inserted 1+2"), seen);
        assertEquals(3, recycler.getAdapter().getItemCount());
    }
}
