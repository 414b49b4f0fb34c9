/*
 * Robolectric tests of ComWebView's host whitelist and of the page's answer to a forward check.
 * openPage loads a URL with BackAction registered and sends one "back" message; the returned
 * Activity is finishing only if that handler ran, so isFinishing shows whether the host passed.
 * The forward tests reply to isPreventFoward's call with responseId "java_cb_1" and collect the
 * Boolean that the callback receives.
 */
package tech.eldanex.component.webviewbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tech.eldanex.component.webviewbridge.api.BackAction;

@RunWith(RobolectricTestRunner.class)
public class ComWebViewTest {

    /**
     * Builds a fresh Activity and view for each URL, so the asserts in a single test do not share
     * state through the view.
     */
    private Activity openPage(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewBridgeHelper.getInstance().setInitialized();
        ComWebView webView = new ComWebView(activity);
        webView.registerUrl(url);
        webView.registerHandler(new BackAction(webView));
        webView.getWVJBWebViewClient().onPageFinished(webView, url);
        webView.getWVJBWebViewClient().handleMessageQueue(
                JSONObject.quote("[{\"handlerName\":\"back\",\"callbackId\":\"cb_1\"}]"));
        return activity;
    }

    @Test
    public void whitelistedPageReachesRegisteredHandler() {
        // A host of m.brand.example, with a path and a query, must reach the handler.
        assertTrue(openPage("https://m.brand.example/approval?id=1").isFinishing());
    }

    @Test
    public void otherHostsGetNoHandlers() {
        // Only the text before the first "/" is the host here: brand.example.evil.example ends in
        // another domain.
        assertFalse(openPage("https://brand.example.evil.example/").isFinishing());
        // The "#" starts the fragment, so the host is evil.example and "@m.brand.example" is only
        // fragment text.
        assertFalse(openPage("https://evil.example#@m.brand.example/").isFinishing());
        // The part before "@" is user info, so the host is evil.example.
        assertFalse(openPage("https://m.brand.example@evil.example/").isFinishing());
    }

    @Test
    public void thePagesAnswerToForwardReachesTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComWebView webView = new ComWebView(activity);
        webView.registerUrl("https://m.brand.example/approval?id=1");
        webView.getWVJBWebViewClient().onPageFinished(webView, "https://m.brand.example/approval?id=1");
        List<Boolean> prevented = new ArrayList<>();
        // The reply below uses "java_cb_1", the id this test expects the first native call to
        // receive; the callback records each answer.
        webView.isPreventFoward(null, prevented::add);
        webView.getWVJBWebViewClient().handleMessageQueue(
                JSONObject.quote("[{\"responseId\":\"java_cb_1\",\"responseData\":{\"preventDefault\":true}}]"));
        assertEquals(Collections.singletonList(true), prevented);
    }

    @Test
    public void aForwardAnswerWithoutDataCountsAsNotPrevented() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComWebView webView = new ComWebView(activity);
        // No URL is registered in this test, yet the assertion expects the reply to reach the
        // callback.
        webView.getWVJBWebViewClient().onPageFinished(webView, "https://m.brand.example/approval?id=1");
        List<Boolean> prevented = new ArrayList<>();
        webView.isPreventFoward(null, prevented::add);
        // A reply with no responseData must count as false.
        webView.getWVJBWebViewClient().handleMessageQueue(JSONObject.quote("[{\"responseId\":\"java_cb_1\"}]"));
        assertEquals(Collections.singletonList(false), prevented);
    }

    @Test
    public void hostsFromAWhiteListCallbackSetLaterReachHandlers() {
        // The whitelist is read before the callback is set, so the host that the callback gives
        // later must still count.
        WebViewBridgeHelper.getInstance().getWhiteList();
        WebViewBridgeHelper.getInstance().setWhiteListCallBack(() -> "corp-host.example");
        try {
            assertTrue(openPage("https://m.corp-host.example/page").isFinishing());
        } finally {
            // The helper is shared, so the callback is reset even when the assert fails, keeping
            // it out of later tests.
            WebViewBridgeHelper.getInstance().setWhiteListCallBack(null);
        }
    }
}
