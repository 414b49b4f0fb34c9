/*
 * Feeds the main presenter intents built like the extras of a workbench push and checks which
 * screen each one opens, through a proxy view that logs each call with its arguments. Routing
 * splits on noticeType and linkType. apvnotice with linkType 2 opens the new approval screen, and
 * with linkType 1 it opens the URL. sysnews opens news, and an empty noticeType also opens the
 * URL. An unmatched type adds no call. A separate test starts the screen with no account set up
 * and expects goToLogin as the only call.
 */
package com.cylavik.im.main.presenter.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.presenter.contract.activity.MainContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Main screen: a push that opened the app is routed (new approval, old approval, news, message tab); without an account the start goes to login. */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    private final List<String> calls = new ArrayList<>();

    /** Records each call the presenter makes on its main screen, with its arguments. */
    private final MainContract.View view = (MainContract.View) Proxy.newProxyInstance(
            MainContract.View.class.getClassLoader(), new Class<?>[] {MainContract.View.class},
            (proxy, method, args) -> {
                // Arguments are rendered by Arrays.toString, so an empty string argument shows as
                // nothing between two commas, as in the expected goToNewApprove entry.
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });

    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
    }

    private static Intent push(String noticeType, String linkType, String url) {
        // the extras PushJumpCenter puts for a workbench push (cmd 1016)
        Bundle b = new Bundle();
        b.putInt("message_cmd", 1016);
        b.putString("title", "Leave");
        b.putString("url", url);
        b.putBoolean("approve_app", true);
        b.putString("linkType", linkType);
        b.putString("approveStatus", "todo");
        b.putString("noticeType", noticeType);
        b.putString("securityLevel", "1");
        b.putString("nodeId", "n1");
        b.putString("flowId", "f1");
        b.putString("flowName", "Leave flow");
        // Every intent carries the same fields; only noticeType, linkType and url differ between
        // the routed cases.
        return new Intent().putExtras(b);
    }

    @Test
    public void pushExtrasAreRoutedToTheirScreens() {
        MainPresenter presenter = new MainPresenter();
        presenter.attachView(view);
        // The expected arguments come from the approveStatus, nodeId, flowId, flowName and
        // securityLevel extras, with an empty string in fourth place.
        presenter.handlePushExtra(push("apvnotice", "2", ""));
        presenter.handlePushExtra(push("apvnotice", "1", "https://apv.example/1"));
        presenter.handlePushExtra(push("sysnews", "", "https://news.example/2"));
        presenter.handlePushExtra(push("", "", "https://apv.example/3"));
        presenter.handlePushExtra(push("other", "1", "https://apv.example/4")); // ignored
        // A select_message flag with no push command selects the message tab.
        presenter.handlePushExtra(new Intent().putExtra("select_message", true));
        // Six intents produce five calls, in the order the intents were sent, because the "other"
        // push adds nothing.
        assertEquals(Arrays.asList(
                "goToNewApprove[todo, n1, f1, , Leave flow, 1]",
                "goToApprove[https://apv.example/1, Leave, true]",
                "goToNews[Leave, https://news.example/2]",
                "goToApprove[https://apv.example/3, Leave, true]",
                "messageTabSelected"), calls);
        presenter.detachView();
    }

    @Test
    public void withoutASignedInAccountTheMainScreenGoesToLogin() {
        MainPresenter presenter = new MainPresenter();
        presenter.attachView(view);
        presenter.prepareData(new Intent());
        // No login type is set after initialization here, so prepareData makes exactly one view
        // call.
        assertEquals(Arrays.asList("goToLogin"), calls);
        presenter.detachView();
    }
}
