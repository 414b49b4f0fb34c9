/*
 * Checks the settings presenter's logout when the server call gets no answer. A recording view
 * appends one tag per callback to a shared synchronized list. Setup dismisses the privacy
 * agreement, initializes the application and builds the request headers. The test then calls
 * logout, polls until three tags have arrived, and compares the whole sequence.
 */
package com.cylavik.im.main.presenter.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.presenter.contract.fragment.SettingContract;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Settings logout: when the server logout gets no answer, the local logout still runs and the screen leaves. */
@RunWith(RobolectricTestRunner.class)
public class SettingPresenterTest {

    /**
     * The presenter may call the view from another thread while the test thread polls this list,
     * so it is synchronized. Entries keep the order of the view calls.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * All three showProgressDialog overloads record the same tag, so the test does not depend on
     * which one the presenter picks. getContentView returns null because no layout is involved.
     */
    private final SettingContract.View view = new SettingContract.View() {
        public void dismissProgressDialog() { calls.add("dismiss"); }
        public void goToChat() { calls.add("chat"); }
        public void logoutProcess() { calls.add("logout"); }
        public void showProgressDialog() { calls.add("progress"); }
        public void showProgressDialog(boolean cancelable) { calls.add("progress"); }
        public void showProgressDialog(boolean cancelable, String text) { calls.add("progress"); }
        public View getContentView() { return null; }
    };

    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
        HeaderUtils.initHeaders(); // signed in: requests go out and get no answer
    }

    @Test
    public void failedServerLogoutStillLogsOutLocally() throws Exception {
        SettingPresenter presenter = new SettingPresenter();
        presenter.attachView(view);
        presenter.logout();
        // waitUntil gives up after its bounded number of looks and returns false, and that result
        // is ignored here. A timeout therefore shows up as the assertEquals failure below.
        UiRun.waitUntil(() -> calls.size() >= 3);
        // Exact list equality also rules out extra callbacks, such as goToChat or a second
        // progress tag, recorded by the time of the check.
        assertEquals(Arrays.asList("progress", "dismiss", "logout"), calls);
        // Detaching ends the test with the presenter no longer holding the recording view.
        presenter.detachView();
    }
}
