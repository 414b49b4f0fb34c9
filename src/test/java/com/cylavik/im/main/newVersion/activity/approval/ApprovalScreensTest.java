package com.cylavik.im.main.newVersion.activity.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.entity.ApprovalCount;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.newVersion.fragment.ApprovalFragment;
import com.cylavik.im.main.presenter.contract.fragment.ApprovalFragmentContract;
import com.cylavik.im.main.presenter.fragment.ApprovalFragmentPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Approval screens against the approval API on this machine: the pending and unread counts, the approver search and pick, the keyword search. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalScreensTest {

    private Application app;
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        app = UiRun.started();
        api = new ApiServer();
        AppConstant.API_HOST = api.server.url("/").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws Exception {
        api.close();
        AppConstant.updateEnvironment();
    }

    /** eim-net answers arrive on the main looper. */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        ApiServer.until(() -> {
            ShadowLooper.idleMainLooper();
            return done.getAsBoolean();
        });
    }

    @Test
    public void theScreenAsksForThePendingAndUnreadCounts() throws Exception {
        api.answers.put("/sys/apv/clientTask/getApproveTodoNumber", "{\"code\":\"0\",\"message\":\"ok\",\"statusData\":\"3\",\"info\":\"1\"}");
        ApprovalActivity screen = UiRun.start(ApprovalActivity.class, new Intent(app, ApprovalActivity.class));
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ApprovalFragment);
        waitUntil(() -> api.requests.containsKey("/sys/apv/clientTask/getApproveTodoNumber"));
        // the counts as the screen's presenter hands them on
        ApiServer.Calls calls = new ApiServer.Calls();
        ApprovalFragmentPresenter presenter = new ApprovalFragmentPresenter();
        presenter.attachView(calls.view(ApprovalFragmentContract.View.class));
        presenter.loadApprovalCount();
        waitUntil(() -> calls.names.contains("updatePendingCount"));
        ApprovalCount count = (ApprovalCount) calls.waitFor("updatePendingCount")[0];
        assertEquals("3 1", count.getTodoCount() + " " + count.getPerformanceCount());
    }

    @Test
    public void anApproverSearchListsMatchesAndTheConfirmedOneIsReturned() throws Exception {
        api.answers.put("/sys/apv/clientTask/getAddApprover", "{\"code\":\"0\",\"message\":\"ok\",\"total\":1,"
                + "\"dataList\":[{\"emplId\":\"77\",\"emplName\":\"Li Lei\",\"deptName\":\"Ops\",\"medals\":[]}]}");
        Bundle args = new Bundle();
        args.putString("nodeId", "n1");
        AddApproverActivity screen = UiRun.start(AddApproverActivity.class, new Intent(app, AddApproverActivity.class).putExtra("bundle", args));
        EditText box = screen.findViewById(R.id.edit_search_approver);
        box.setText("Li");
        screen.onKey(box, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView list = screen.findViewById(R.id.mListView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content_layout).getVisibility());
        okhttp3.mockwebserver.RecordedRequest sent = api.requests.get("/sys/apv/clientTask/getAddApprover");
        String params = sent.getRequestUrl() + " " + sent.getBody().readUtf8();
        assertTrue(params, params.contains("nodeId") && params.contains("n1") && params.contains("Li"));

        screen.onItemClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Li Lei", ((com.cylavik.im.main.newVersion.entity.contact.EmployeeBean) shadowOf(screen).getResultIntent()
                .getSerializableExtra("approver")).getEmplName());
    }

    @Test
    public void theKeywordSearchReturnsTheTypedKey() {
        ApprovalSearchActivity screen = UiRun.start(ApprovalSearchActivity.class, new Intent(app, ApprovalSearchActivity.class));
        TextView box = screen.findViewById(R.id.set_search);
        box.setText("leave");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("leave", shadowOf(screen).getResultIntent().getStringExtra("key"));
    }
}
