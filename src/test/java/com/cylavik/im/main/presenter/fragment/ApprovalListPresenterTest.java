/*
 * Runs the approval list presenter with headers initialized but no API server, so every page
 * request fails, and reads back the row types it builds. With approval_type 3 and a keyword, the
 * failed first page yields rows typed 1, 2 and 3. A repeat load yields the same three rows, not
 * six. A presenter with no arguments read and no keyword yields a single row of type 3. The view
 * records only finish, display and close, which together mark one load's progress.
 */
package com.cylavik.im.main.presenter.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.presenter.contract.fragment.ApprovalListContract;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.model.remote.bean.AllTaskList;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Approval list: a first page that gets no answer shows the empty row, an error row on the "copied to me" tab, and a zero count when searching. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalListPresenterTest {

    /**
     * Synchronized since the polling wait reads the list while presenter callbacks add to it.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private final ApprovalListContract.View view = new ApprovalListContract.View() {
        public void closeHeaderOrFooter() { calls.add("close"); }
        public void finishLoading() { calls.add("finish"); }
        public void handleFilterCancel() { }
        public void launchRefreshFilter(String groupCode) { }
        public void newTipDisplay(int newTip) { }
        public void onRefresh() { }
        public void refreshCategoryDisplay(boolean showCategroy) { }
        public void refreshDisplay(String keyword) { calls.add("display " + keyword); }
        public void setEnableLoadmore(boolean enable) { }
        public View getContentView() { return null; }
    };

    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
        HeaderUtils.initHeaders(); // signed in: requests go out and get no answer
    }

    private void waitFor(String call, int count) throws InterruptedException {
        // Counts occurrences rather than presence, so each later load waits for its own close call
        // instead of passing on an earlier one.
        UiRun.waitUntil(() -> Collections.frequency(calls, call) >= count);
    }

    private static String types(List<AllTaskList.ApprovalItem> items) {
        StringBuilder s = new StringBuilder();
        for (AllTaskList.ApprovalItem item : items) {
            // Concatenates type codes; for example, rows of types 1, 2 and 3 give "123".
            s.append(item.getType());
        }
        return s.toString();
    }

    @Test
    public void failedFirstPageShowsTheEmptyErrorAndCountRows() throws Exception {
        ApprovalListPresenter presenter = new ApprovalListPresenter();
        Bundle args = new Bundle();
        args.putInt("approval_type", 3);
        // Type 3 is read before attaching the view. The presenter built further down reads no
        // arguments and gets no error or count row.
        presenter.readArguments(args);
        presenter.attachView(view);

        presenter.loadApprovals(null, "leave");
        waitFor("close", 1);
        assertEquals("123", types(presenter.getApprovalItems())); // count 0, error, empty
        // View calls in order: loading finished, display with the keyword, then the header or
        // footer closed.
        assertEquals("[finish, display leave, close]", calls.toString());

        // the failed request no longer blocks the next one, and rows are not doubled
        presenter.loadApprovals(null, "leave");
        waitFor("close", 2);
        assertEquals("123", types(presenter.getApprovalItems()));

        ApprovalListPresenter todo = new ApprovalListPresenter();
        todo.attachView(view);
        // With no arguments read and no keyword, only the empty row, type 3, is built.
        todo.loadApprovals(null, null);
        waitFor("close", 3);
        assertEquals("3", types(todo.getApprovalItems()));
        todo.detachView();
        presenter.detachView();
    }
}
