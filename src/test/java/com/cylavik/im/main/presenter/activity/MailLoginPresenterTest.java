/*
 * Drives the mail login presenter against a view proxy that records every call, and checks two
 * paths: a request that fails because no server is running, and a server reply that carries a
 * token but no user info. Each view call is logged as its method name, followed by its argument
 * array when it has one, so assertions compare exact call sequences. Waits also require the HTTP
 * client's dispatcher to have no running or queued calls. This keeps a still-outstanding request
 * from delivering its callback into a later check.
 */
package com.cylavik.im.main.presenter.activity;

import static org.junit.Assert.assertEquals;

import com.cylavik.im.httplib.HttpManager;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.presenter.contract.activity.MailLoginContract;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Mail login: a second tap while the request is out is dropped; a login that gets no answer is told and may be tried again. */
@RunWith(RobolectricTestRunner.class)
public class MailLoginPresenterTest {

    /**
     * Synchronized because waitUntil reads the list while presenter callbacks append to it.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private final MailLoginContract.View view = (MailLoginContract.View) Proxy.newProxyInstance(
            MailLoginContract.View.class.getClassLoader(), new Class<?>[] {MailLoginContract.View.class},
            (proxy, method, args) -> {
                // A call with no arguments is logged by name alone, e.g. dismissProgressDialog.
                // One with arguments gets the Arrays.toString form, e.g. showToast[...].
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });

    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
        HeaderUtils.initHeaders(); // as the splash does before the login screen
    }

    /** No request is out: each one sent has been answered and its answer handed to the presenter. */
    private static boolean allAnswered() {
        try {
            // The private client is read by reflection because HttpManager does not expose it. If
            // that field is renamed, the lookup fails with the IllegalStateException below.
            Field field = HttpManager.class.getDeclaredField("mOkHttpClient");
            field.setAccessible(true);
            okhttp3.Dispatcher out = ((okhttp3.OkHttpClient) field.get(HttpManager.getInstance())).dispatcher();
            // Both counts must be zero, because a queued call that has not started is still
            // outstanding.
            return out.runningCallsCount() == 0 && out.queuedCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void repeatedTapIsDroppedAndAFailedLoginCanBeRetried() throws Exception {
        MailLoginPresenter presenter = new MailLoginPresenter();
        presenter.attachView(view);
        presenter.login("amy", "secret");
        // This call is sent while the first request is outstanding. That is why one
        // toast-and-dismiss pair is expected, not two.
        presenter.login("amy", "secret"); // still waiting: dropped
        UiRun.waitUntil(() -> calls.size() >= 2 && allAnswered());
        // No API server is set up in this test, so the request fails and the presenter shows the
        // generic network error and then dismisses its dialog.
        assertEquals(Arrays.asList("showToast[Network request error, please try again later!]", "dismissProgressDialog"), calls);

        presenter.login("amy", "secret");
        // Once the first attempt has finished, a new login is accepted again and adds exactly one
        // more pair, bringing the log to four.
        UiRun.waitUntil(() -> calls.size() >= 4);
        assertEquals(4, calls.size());
        presenter.detachView();
    }

    @Test
    public void aLoginAnsweredWithoutUserInfoEndsAndCanBeTriedAgain() throws Exception {
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // The reply holds only a token, with no user info.
            api.ok("/account/loginMail", "{\"token\":\"t\"}");
            MailLoginPresenter presenter = new MailLoginPresenter();
            presenter.attachView(view);
            presenter.login("amy", "secret");
            // The dismiss marks the first attempt as ended even though no user info came back.
            ApiServer.until(() -> calls.contains("dismissProgressDialog"));

            presenter.login("amy", "secret");
            ApiServer.until(() -> api.log.size() >= 2 && allAnswered());
            // Exactly two requests reach the server: the retry went out, and neither attempt sent
            // an extra one.
            assertEquals(2, api.log.size());
            presenter.detachView();
        }
    }
}
