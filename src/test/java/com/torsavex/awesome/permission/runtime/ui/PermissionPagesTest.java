package com.torsavex.awesome.permission.runtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torsavex.awesome.permission.R;
import com.torsavex.awesome.permission.runtime.ui.detail.PermissionDetailActivity;
import com.torsavex.awesome.permission.runtime.ui.list.PermissionListActivity;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The permission list and detail pages when their server gives no answer (its host is not reachable from here).
 * Answers come on the main looper, as on a device, so a retry's answer can't race the test's checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)
public class PermissionPagesTest {

    private static void waitFor(View view) throws InterruptedException {
        UiRun.waitUntil(() -> view.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theListShowsTheNetworkErrorInsteadOfTheList() throws Exception {
        Activity list = Robolectric.buildActivity(PermissionListActivity.class).setup().get();
        View error = list.findViewById(R.id.permissionAcErrorLayout);
        waitFor(error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.permissionAcList).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.permissionAcLoadingLayout).getVisibility());
        String shown = ((TextView) error.findViewById(R.id.tv_no_data_one)).getText().toString();
        assertTrue(shown, shown.startsWith("网络异常"));
        assertEquals(list.getString(R.string.permission_page_list),
                ((TextView) list.findViewById(R.id.permissionTitleTV)).getText().toString());
    }

    @Test
    public void theDetailRetriesFromItsErrorLayout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionDetailActivity.class);
        Activity detail = Robolectric.buildActivity(PermissionDetailActivity.class, intent).setup().get();
        View error = detail.findViewById(R.id.permissionDetailAcError);
        waitFor(error);
        assertEquals(View.GONE, detail.findViewById(R.id.permissionDetailAcContainer).getVisibility());

        error.findViewById(R.id.refresh_button).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.permissionDetailAcLoading).getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }
}
