/*
 * Robolectric tests that feed JavaScript message queues to the bridge client of a ComWebView and
 * check the reply script, the stored analytics note and the dialogs shown. page() builds an
 * Activity, sets up WebViewBridgeHelper with its Application, registers one URL, calls useBridge
 * and finishes loading that same URL before any test hands in a queue. Each test reads the reply
 * through Robolectric's shadow, which keeps only the last evaluated script, so a test checks only
 * the answer to its last message.
 */
package tech.cylavik.component.webviewbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cylavik.im.main.ui.UiRun;
import com.torsavex.beetle.mp.BeetleRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CylavikComWebViewTest {

    /**
     * Turns the array text into a JSON string literal, the doubly encoded form handleMessageQueue
     * is given; for example [{"a":1}] becomes "[{\"a\":1}]" with its outer quotes.
     */
    private static String queue(String messages) {
        return JSONObject.quote(messages);
    }

    /** A page loaded in the bridge's web view. */
    private static ComWebView page() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewBridgeHelper.getsInstance().init(activity.getApplication());
        ComWebView webView = new ComWebView(activity);
        // The URL registered here is the one passed to onPageFinished below, so the loaded page is
        // the registered one.
        webView.registerUrl("https://m.site-one.example/page");
        webView.useBridge(null, null, null, false);
        // Every test handles its message queue only after this call.
        webView.getWVJBWebViewClient().onPageFinished(webView, "https://m.site-one.example/page");
        return webView;
    }

    @Test
    public void storageHandlerKeepsValuesAcrossCalls() throws Exception {
        ComWebView webView = page();
        WVJBWebViewClient client = webView.getWVJBWebViewClient();

        // The first message stores "v1" under key "k" through the storage handler, and the second
        // reads it back, so the value must persist between two separate queue calls.
        client.handleMessageQueue(queue("[{\"handlerName\":\"storage\",\"callbackId\":\"cb_1\","
                + "\"data\":{\"action\":\"set\",\"key\":\"k\",\"value\":\"v1\"}}]"));
        client.handleMessageQueue(queue("[{\"handlerName\":\"storage\",\"callbackId\":\"cb_2\","
                + "\"data\":{\"action\":\"get\",\"key\":\"k\"}}]"));
        String script = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        // The greedy pattern removes everything up to the last "('" and the trailing "');", so
        // "WebViewJavascriptBridge._handleMessageFromObjC('{...}');" leaves only the "{...}" JSON.
        JSONObject reply = new JSONObject(script.replaceAll("^.*\\('|'\\);$", ""));
        assertEquals("cb_2", reply.getString("responseId"));
        assertEquals("v1", reply.getJSONObject("responseData").getString("value"));
    }

    @Test
    public void missingParamsAnswerTheParamsError() throws Exception {
        ComWebView webView = page();
        WVJBWebViewClient client = webView.getWVJBWebViewClient();
        // The makePhoneCall message has an empty data object, so the handler has no parameters to
        // work with.
        client.handleMessageQueue(queue("[{\"handlerName\":\"makePhoneCall\",\"callbackId\":\"cb_3\",\"data\":{}}]"));
        String script = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        // The check runs on the raw script text, so the error must be written as the string "-1"
        // and not the number -1.
        assertTrue(script.contains("\"error\":\"-1\""));
    }

    @Test
    public void aPagesTriggerEventIsReportedAsAMonitorEvent() throws Exception {
        // Called before page(), so the view is built in the state that UiRun sets up.
        UiRun.agreedAndLoggedIn();
        ComWebView webView = page();
        WVJBWebViewClient client = webView.getWVJBWebViewClient();
        client.handleMessageQueue(queue("[{\"handlerName\":\"triggerEvent\",\"callbackId\":\"cb_4\","
                + "\"data\":{\"eventId\":\"1299000000000777\",\"params\":{\"btn\":\"buy\"}}}]"));

        // The note is found by its "$event_id" field; its page parameters are stored under names
        // with a "#" prefix, so "btn" becomes "#btn".
        JSONObject stored = BeetleRun.storedNote("$event_id", "1299000000000777");
        assertNotNull(stored);
        assertEquals("buy", stored.getString("#btn"));
    }

    @Test
    public void theAlertShownClosesWhenItsButtonIsPressedAfterASecondAlert() throws Exception {
        ComWebView webView = page();
        // Both alert messages arrive in one queue and are handled in a single call.
        webView.getWVJBWebViewClient().handleMessageQueue(queue(
                "[{\"handlerName\":\"alert\",\"callbackId\":\"cb_5\",\"data\":{\"title\":\"t1\",\"message\":\"m1\"}},"
                + "{\"handlerName\":\"alert\",\"callbackId\":\"cb_6\",\"data\":{\"title\":\"t2\",\"message\":\"m2\"}}]"));
        ViewGroup content = ((Activity) webView.getContext()).findViewById(android.R.id.content);
        // only one alert is on screen at a time: the first
        assertEquals(1, content.getChildCount());
        // The button is looked up inside the first child of the content frame, the alert that is
        // on screen.
        View button = content.getChildAt(0).findViewById(R.id.one_btn);
        // Waits for layout to give the button a width, so the tap lands on a view that has been
        // measured.
        assertTrue(UiRun.waitUntil(() -> button.getWidth() > 0));
        UiRun.tap(button);
        // A count of zero means the first alert closed and the second did not take its place
        // within the wait.
        assertTrue(UiRun.waitUntil(() -> content.getChildCount() == 0, 100));
    }
}
