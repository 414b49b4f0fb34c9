/*
 * Runs the approval screens against ApiServer, whose path-keyed answers and recorded requests the
 * tests fill and read. Set-up points AppConstant.API_HOST at the mock server and saves the shared
 * OkHttp client. The detail helper swaps in a client that reroutes fixed-host requests to the mock
 * server, and tear-down restores that client. Every wait drains the main looper while polling. The
 * detail tests drive agree and reject through the page's JavaScript: the pending
 * evaluateJavascript callback is completed by hand, and bridge callbacks are invoked by
 * reflection.
 */
package com.cylavik.im.main.newVersion.activity.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.cylavik.im.main.newVersion.utils.okhttp.HttpClientHelper;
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
import org.robolectric.util.ReflectionHelpers;

/** Approval screens against the approval API on this machine: the pending and unread counts, the approver search and pick, the keyword search, the detail's agree and reject. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalScreensTest {

    private Application app;
    private ApiServer api;
    /**
     * The client HttpClientHelper held before any test changed it; tear-down puts it back so the
     * rerouting interceptor cannot reach later tests.
     */
    private okhttp3.OkHttpClient shared;
    /**
     * Controller of the detail last built by detail(answer), kept so a test can deliver a new
     * intent to that same instance.
     */
    private org.robolectric.android.controller.ActivityController<ApprovalDetailActivity> shown;

    @Before
    public void setUp() throws Exception {
        app = UiRun.started();
        shared = HttpClientHelper.getInstance().getClient();
        api = new ApiServer();
        // The mock server's base URL loses its trailing slash, so appended paths, which start with
        // a slash, do not produce a double slash.
        AppConstant.API_HOST = api.server.url("/").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws Exception {
        // Written back by reflection because the detail helper replaced the static client field
        // the same way.
        ReflectionHelpers.setStaticField(HttpClientHelper.class, "client", shared);
        api.close();
        AppConstant.updateEnvironment();
    }

    /** eim-net answers arrive on the main looper. */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each poll idles the main looper first, so responses posted there are handled before the
        // condition is checked again.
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
        // The screen is only checked for having sent the request; the counts themselves are
        // checked through a separately attached presenter.
        waitUntil(() -> api.requests.containsKey("/sys/apv/clientTask/getApproveTodoNumber"));
        // the counts as the screen's presenter hands them on
        ApiServer.Calls calls = new ApiServer.Calls();
        ApprovalFragmentPresenter presenter = new ApprovalFragmentPresenter();
        // calls.view yields a contract View that records calls by name, so the test can wait for
        // updatePendingCount and read its first argument.
        presenter.attachView(calls.view(ApprovalFragmentContract.View.class));
        presenter.loadApprovalCount();
        waitUntil(() -> calls.names.contains("updatePendingCount"));
        ApprovalCount count = (ApprovalCount) calls.waitFor("updatePendingCount")[0];
        // Joining both counts into one string compares them in a single assertion: 3 and 1 give "3
        // 1".
        assertEquals("3 1", count.getTodoCount() + " " + count.getPerformanceCount());
    }

    @Test
    public void anApproverSearchListsMatchesAndTheConfirmedOneIsReturned() throws Exception {
        // One matching employee, so the list must end with exactly one row.
        api.answers.put("/sys/apv/clientTask/getAddApprover", "{\"code\":\"0\",\"message\":\"ok\",\"total\":1,"
                + "\"dataList\":[{\"emplId\":\"77\",\"emplName\":\"Li Lei\",\"deptName\":\"Ops\",\"medals\":[]}]}");
        Bundle args = new Bundle();
        args.putString("nodeId", "n1");
        AddApproverActivity screen = UiRun.start(AddApproverActivity.class, new Intent(app, AddApproverActivity.class).putExtra("bundle", args));
        EditText box = screen.findViewById(R.id.edit_search_approver);
        box.setText("Li");
        // Enter in the search box starts the search, just as the key event from the keyboard
        // would.
        screen.onKey(box, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView list = screen.findViewById(R.id.mListView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content_layout).getVisibility());
        okhttp3.mockwebserver.RecordedRequest sent = api.requests.get("/sys/apv/clientTask/getAddApprover");
        // Parameters may travel in the query or the body, so both are joined before looking for
        // nodeId, n1 and Li.
        String params = sent.getRequestUrl() + " " + sent.getBody().readUtf8();
        assertTrue(params, params.contains("nodeId") && params.contains("n1") && params.contains("Li"));

        // A tap on row 0 opens a confirm dialog; its confirm button must end the screen with
        // RESULT_OK and the chosen employee under approver.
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
        // The search action ends the screen at once, with the typed text as the key extra.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("leave", shadowOf(screen).getResultIntent().getStringExtra("key"));
    }

    /** A to-do's detail with agree (the page's form goes with it) and reject (an opinion goes with it), as the list opens it. */
    private ApprovalDetailActivity detail() throws Exception {
        // Agree has no opinion flag; Reject sets opinionEnable, and the reject tests expect an
        // opinion dialog from it.
        return detail("{\"status\":\"1\",\"enableAction\":true,\"html\":\"<p>Leave</p>\",\"actions\":["
                + "{\"actionCode\":\"Approve\",\"actionLabel\":\"Agree\"},{\"actionCode\":\"Reject\",\"actionLabel\":\"Reject\",\"opinionEnable\":true}]}");
    }

    private ApprovalDetailActivity detail(String answer) throws Exception {
        api.answers.put("/sys/apv/clientTask/detail", answer);
        // dealResult gets a fixed success answer, used by every test that reaches a decision.
        api.answers.put("/sys/apv/clientTask/dealResult", "{\"status\":\"1\",\"code\":\"1\",\"info\":\"Done\"}");
        // the detail is asked of the production host (a fixed base URL): its requests come here, as a hosts entry would send them
        okhttp3.HttpUrl here = api.server.url("/");
        // Only requests to the fixed detail host are rewritten to http and the mock server's host
        // and port; every other request proceeds unchanged.
        ReflectionHelpers.setStaticField(HttpClientHelper.class, "client", shared.newBuilder().addInterceptor(chain -> {
            okhttp3.Request asked = chain.request();
            return chain.proceed(!asked.url().host().equals("home-app.corp.example") ? asked
                    : asked.newBuilder().url(asked.url().newBuilder().scheme("http").host(here.host()).port(here.port()).build()).build());
        }).build());
        Bundle args = new Bundle();
        args.putString("id", "n1");
        args.putString("status", "0");
        // The controller is kept in shown for the newIntent test.
        ApprovalDetailActivity detail = (shown = org.robolectric.Robolectric.buildActivity(ApprovalDetailActivity.class,
                new Intent(app, ApprovalDetailActivity.class).putExtra("bundle", args)).setup()).get();
        // Waiting on the reject button's tag ties readiness to the detail answer having been
        // applied to the buttons.
        waitUntil(() -> detail.findViewById(R.id.btn_approval_detail_reject).getTag() != null);
        return detail;
    }

    /** The page has nothing against the action (its controlBtn answers nothing). */
    private static void pageAllows(ApprovalDetailActivity detail) {
        // Completes the most recent evaluateJavascript call with null, as the page does when it
        // raises no objection, then drains the looper so the screen acts on it.
        shadowOf((android.webkit.WebView) detail.findViewById(R.id.approvingWebView)).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        ShadowLooper.idleMainLooper();
    }

    /** The server's answer is shown, then the screen closes and hands the node and action back to the list. */
    private String decidedAs(ApprovalDetailActivity detail) throws Exception {
        // The dealResult request must arrive first; idling then runs in three-second steps so any
        // delay before the detail closes can elapse.
        waitUntil(() -> api.requests.containsKey("/sys/apv/clientTask/dealResult"));
        ApiServer.until(() -> {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            return detail.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("n1", shadowOf(detail).getResultIntent().getStringExtra("nodeId"));
        okhttp3.mockwebserver.RecordedRequest sent = api.requests.get("/sys/apv/clientTask/dealResult");
        // Decoded so form values such as days=2, and an opinion with a space, match as typed; the
        // action code from the result intent follows the arrow.
        return java.net.URLDecoder.decode(sent.getRequestUrl() + " " + sent.getBody().readUtf8(), "UTF-8")
                + " -> " + shadowOf(detail).getResultIntent().getStringExtra("actionCode");
    }

    @Test
    public void anAgreementSendsThePagesFormAndClosesTheDetail() throws Exception {
        ApprovalDetailActivity detail = detail();
        android.webkit.WebView page = detail.findViewById(R.id.approvingWebView);
        UiRun.click(detail.findViewById(R.id.btn_approval_detail_agree));
        pageAllows(detail);
        // the page validates its form, then hands it over, through its bridge
        Object bridge = shadowOf(page).getJavascriptInterface("GuaGuaProxy");
        java.lang.reflect.Method validate = bridge.getClass().getDeclaredMethod("setValidateCallback", String.class);
        validate.setAccessible(true);
        // Agree first asks the page to validate, through appValidate.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:appValidate("));
        // An empty result lets the flow move on, and the next thing loaded must be appResult.
        validate.invoke(bridge, "{\"result\":\"\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:appResult("));
        java.lang.reflect.Method result = bridge.getClass().getDeclaredMethod("setResultCallback", String.class);
        result.setAccessible(true);
        // The page's result is a JSON string inside result; its data, days=2, must show up in the
        // dealResult request.
        result.invoke(bridge, new org.json.JSONObject().put("result", "{\"code\":\"S00000\",\"data\":\"days=2\"}").toString());
        ShadowLooper.idleMainLooper();
        String decided = decidedAs(detail);
        // The decision must name node n1, the Approve action and the form data, and hand Approve
        // back to the list.
        assertTrue(decided, decided.contains("n1") && decided.contains("Approve") && decided.contains("days=2") && decided.endsWith("-> Approve"));
    }

    @Test
    public void anActionTheServerDisabledStaysOffAfterTheDelayedApprovalCountdown() throws Exception {
        // delayTime 0 lets the delayed-approval countdown end almost at once, while Reject is
        // marked isEnable false by the server.
        ApprovalDetailActivity detail = detail("{\"status\":\"1\",\"enableAction\":true,\"enableDelayApprove\":true,\"delayTime\":0,"
                + "\"html\":\"<p>Leave</p>\",\"actions\":[{\"actionCode\":\"Approve\",\"actionLabel\":\"Agree\"},"
                + "{\"actionCode\":\"Reject\",\"actionLabel\":\"Reject\",\"isEnable\":false}]}");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the countdown ends
        assertTrue(detail.findViewById(R.id.btn_approval_detail_agree).isEnabled());
        // Agree comes back on when the countdown ends, but the countdown must not re-enable
        // Reject.
        assertFalse(detail.findViewById(R.id.btn_approval_detail_reject).isEnabled());
    }

    @Test
    public void theOpenDetailBroughtToFrontForAnotherItemLoadsThatItem() throws Exception {
        detail();
        Bundle args = new Bundle();
        args.putString("id", "n2");
        args.putString("status", "0");
        // A new intent for node n2 reaches the detail already shown, which must then ask the
        // server for that node.
        shown.newIntent(new Intent(app, ApprovalDetailActivity.class).putExtra("bundle", args));
        waitUntil(() -> {
            okhttp3.mockwebserver.RecordedRequest asked = api.requests.get("/sys/apv/clientTask/detail");
            // The recorded body is cloned before reading, since reading consumes the buffer and
            // this poll may run several times.
            return (asked.getRequestUrl() + " " + asked.getBody().clone().readUtf8()).contains("n2");
        });
    }

    @Test
    public void aRejectionSendsTheTypedOpinionAndClosesTheDetail() throws Exception {
        ApprovalDetailActivity detail = detail();
        // After reject and the page's consent, the opinion dialog is the latest dialog shown.
        UiRun.click(detail.findViewById(R.id.btn_approval_detail_reject));
        pageAllows(detail);
        android.app.Dialog opinion = ShadowDialog.getLatestDialog();
        ((EditText) opinion.findViewById(R.id.edit_opinion)).setText("No budget");
        UiRun.click(opinion.findViewById(R.id.confirm_btn));
        pageAllows(detail); // its last check before the submit
        String decided = decidedAs(detail);
        // The typed opinion No budget must reach the dealResult request together with Reject.
        assertTrue(decided, decided.contains("Reject") && decided.contains("No budget") && decided.endsWith("-> Reject"));
    }

    @Test
    public void anOpinionKeptByACancelAndThenClearedIsNotSent() throws Exception {
        ApprovalDetailActivity detail = detail();
        UiRun.tap(detail.findViewById(R.id.btn_approval_detail_reject));
        pageAllows(detail);
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(R.id.edit_opinion)).setText("No budget");
        // Cancel closes the dialog yet keeps the typed text, which the reopened dialog must show
        // again.
        UiRun.tap(first.findViewById(R.id.cancel_btn));
        UiRun.tap(detail.findViewById(R.id.btn_approval_detail_reject));
        pageAllows(detail);
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        EditText text = again.findViewById(R.id.edit_opinion);
        assertEquals("No budget", text.getText().toString());
        // Clearing the kept text before confirming must leave no opinion in the request.
        text.setText("");
        UiRun.tap(again.findViewById(R.id.confirm_btn));
        pageAllows(detail);
        String decided = decidedAs(detail);
        assertFalse(decided, decided.contains("No budget"));
    }
}
