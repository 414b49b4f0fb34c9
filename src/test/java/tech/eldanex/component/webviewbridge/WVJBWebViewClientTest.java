/*
 * Robolectric tests of WVJBWebViewClient on a plain WebView, driving both directions of the
 * bridge. Messages from the page run the handler registered by name, and the answer goes back as a
 * _handleMessageFromObjC call that carries the message's callbackId as responseId. A native
 * callHandler writes an outgoing message with its own callbackId, and a page reply with that id
 * reaches the native callback. setUp finishes loading the page before it marks the helper
 * initialized, and each test starts from this state.
 */
package tech.eldanex.component.webviewbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import tech.eldanex.component.webviewbridge.api.BackAction;

@RunWith(RobolectricTestRunner.class)
public class WVJBWebViewClientTest {
    /**
     * These fields are rebuilt in setUp, so each test has a new Activity, view and client.
     */
    private Activity activity;
    private WebView webView;
    private WVJBWebViewClient client;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        client = new WVJBWebViewClient(activity, webView);
        client.onPageFinished(webView, "https://m.site-one.example/");
        WebViewBridgeHelper.getInstance().setInitialized();
    }

    /** evaluateJavascript hands back _fetchQueue()'s string encoded once more as a JSON string. */
    private static String fetched(String queue) {
        return JSONObject.quote(queue);
    }

    private String lastScript() {
        // Robolectric's shadow keeps only the most recent script, which is the answer to the last
        // message handled.
        return Shadows.shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void jsMessageRunsRegisteredHandlerAndAnswersByCallbackId() {
        client.registerHandler(new BackAction(webView));
        // BackAction finishes the Activity, so isFinishing proves that the handler ran.
        client.handleMessageQueue(fetched("[{\"handlerName\":\"back\",\"callbackId\":\"cb_7\",\"data\":{}}]"));
        assertTrue(activity.isFinishing());
        // The answer is a call into the page's bridge object, whose argument is the quoted reply
        // JSON.
        assertTrue(lastScript().startsWith("WebViewJavascriptBridge._handleMessageFromObjC('"));
        assertTrue(lastScript().contains("\"responseId\":\"cb_7\""));
    }

    @Test
    public void aLocationAskWithNoLocationSourceIsAnsweredUnavailable() {
        // The test setup gives no location source, so the handler has no position to report.
        client.registerHandler(new com.cylavik.im.main.utils.js.GetLocationAction());
        client.handleMessageQueue(fetched("[{\"handlerName\":\"getLocation\",\"callbackId\":\"cb_9\"}]"));
        assertTrue(lastScript().contains("\"responseId\":\"cb_9\""));
        // The answer must carry -32001 for the callback id cb_9.
        assertTrue(lastScript().contains("-32001"));
    }

    @Test
    public void unregisteredHandlersAreNotRun() {
        client.registerHandler(new BackAction(webView));
        // Called with no argument, after the single registration above; the back message that
        // follows must then find no handler.
        client.unregisterHandler();
        client.handleMessageQueue(fetched("[{\"handlerName\":\"back\",\"callbackId\":\"cb_8\"}]"));
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void jsReplyReachesNativeCallbackOnce() throws Exception {
        final List<Object> replies = new ArrayList<>();
        // Native calls the page's "back" handler with no data; the callback records each reply.
        client.callHandler("back", null, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object responseData) {
                replies.add(responseData);
            }
        });
        assertTrue(lastScript().contains("\"handlerName\":\"back\""));
        // Gets the callbackId that the client put in the outgoing message, using the same
        // stripping as the reply parse.
        String callbackId = new JSONObject(lastScript().replaceAll("^.*\\('|'\\);$", "")).getString("callbackId");
        String reply = "[{\"responseId\":\"" + callbackId + "\",\"responseData\":{\"preventDefault\":true}}]";
        client.handleMessageQueue(fetched(reply));
        // The same reply is delivered twice; one recorded answer means the callback is used once
        // and then dropped.
        client.handleMessageQueue(fetched(reply));
        assertEquals(1, replies.size());
        // responseData reaches the callback as a JSONObject, not as a string.
        assertTrue(((JSONObject) replies.get(0)).getBoolean("preventDefault"));
    }
}
