/*
 * Drives a WebViewSystem in Robolectric through a full bridge round trip. loadPage builds the view
 * in a fresh activity, runs init, has the shadow fire its page-load client callbacks and checks
 * that the bridge script was evaluated. callFromPage then plays the page's side: it sends the
 * queue URL to the WebViewClient and feeds one queued message to the fetch callback. answerOf cuts
 * the JSON out of the script native sends back. Each test builds a new view, so no state carries
 * between tests.
 */
package com.torsavex.awesome.hybrid.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The H5 page's bridge through the container's own WebView: the page load registers the JS
 * actions and injects the bridge script; a page call queued in JS reaches its registered action
 * and the answer goes back to the page under the page's callbackId.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewSystemBridgeTest {

    private static final String PAGE = "https://m.alpha.example/h5/index.html";

    private WebViewSystem loadPage() {
        return loadPage(PAGE);
    }

    private WebViewSystem loadPage(String page) {
        WebViewSystem webView = new WebViewSystem(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        webView.init(false);
        // Must come before loadUrl, because the shadow only runs the client's page-start and
        // page-finish callbacks when this is set, and the finished page is where the bridge script
        // is checked.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(page);
        // Drains the main looper so work posted during the load has run before the evaluated
        // script is checked.
        ShadowLooper.idleMainLooper();
        // the finished page got the bridge script from the assets
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));
        return webView;
    }

    /** The page signals its queue; the queue holds one call; returns the script sent back. */
    private static String callFromPage(WebViewSystem webView, String handlerName) {
        ShadowWebView shadow = shadowOf(webView);
        WebViewClient client = shadow.getWebViewClient();
        // true means the client consumed the queue-signal URL instead of letting the WebView
        // navigate; native then evaluates the fetch call checked next.
        assertTrue(client.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        assertEquals("WebViewJavascriptBridge._fetchQueue()", shadow.getLastEvaluatedJavascript());
        // Acts as the page's return value from _fetchQueue(): a JSON array with one message whose
        // data is the string {} and whose callbackId cb_7_1 must come back as responseId.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(
                "[{\"handlerName\":\"" + handlerName + "\",\"data\":\"{}\",\"callbackId\":\"cb_7_1\"}]");
        // The answer may be evaluated on a later main-thread turn, so the looper is drained before
        // the last script is read.
        ShadowLooper.idleMainLooper();
        return shadow.getLastEvaluatedJavascript();
    }

    private static JSONObject answerOf(String script) throws Exception {
        String prefix = "WebViewJavascriptBridge._handleMessageFromObjC('";
        assertTrue(script, script.startsWith(prefix));
        // Strips the fixed prefix and the trailing quote, parenthesis and semicolon so the rest
        // parses as JSON. For example, the prefix followed by {"responseId":"cb_7_1"} and then ');
        // yields that object. A script without the prefix fails with the script itself as the
        // message.
        return new JSONObject(script.substring(prefix.length(), script.length() - "');".length()));
    }

    @Test
    public void pageCallReachesRegisteredActionAndAnswerComesBack() throws Exception {
        WebViewSystem webView = loadPage();

        JSONObject answer = answerOf(callFromPage(webView, "getNetworkStatus"));

        assertEquals("cb_7_1", answer.getString("responseId"));
        JSONObject response = answer.getJSONObject("responseData");
        // Code 0 marks success; only the presence of a type field is checked, not its value.
        assertEquals(0, response.getInt("code"));
        assertTrue(response.toString(), response.toString().contains("type"));
    }

    @Test
    public void unknownActionIsAnsweredNoSuchApi() throws Exception {
        WebViewSystem webView = loadPage();

        JSONObject answer = answerOf(callFromPage(webView, "noSuchAction"));

        assertEquals("cb_7_1", answer.getString("responseId"));
        // -10001 is what comes back for a name with no registered action, still under the caller's
        // callbackId.
        assertEquals(-10001, answer.getJSONObject("responseData").getInt("code"));
    }

    @Test
    public void pageFromAnUntrustedSiteGetsNoNativeActions() throws Exception {
        WebViewSystem webView = loadPage("https://m.untrusted.invalid/h5/index.html");

        JSONObject answer = answerOf(callFromPage(webView, "getNetworkStatus"));

        // The same action that succeeds on the PAGE host answers -10001 here, so which actions a
        // page can reach depends on the loaded URL's host.
        assertEquals(-10001, answer.getJSONObject("responseData").getInt("code"));
    }
}
