/*
 * Drives the createChat bridge handler as a page would. A WebViewSystem is loaded, the bridge's
 * queue-message URL is intercepted, and the queued call is fed back as the result of the
 * JavaScript the bridge evaluated. The answer is parsed from the script the bridge evaluates next.
 * A stored conversation must open ChatActivity with its id and type, a stored group with status 2
 * must show a toast and start nothing, and a call without chatType must get a non-zero code.
 */
package com.cylavik.im.main.beetle.h5api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.torsavex.awesome.hybrid.webview.WebViewSystem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;

/** A page's "createChat" call, through the H5 container's web view and its bridge. */
@RunWith(RobolectricTestRunner.class)
public class ApiCreateChatTest {

    /**
     * Returns the responseData of the bridge's answer to one createChat call with the given data
     * string and callback id cb_1.
     */
    private JSONObject callFromPage(Activity activity, String data) throws Exception {
        WebViewSystem webView = new WebViewSystem(activity);
        webView.init(false);
        ShadowWebView shadow = shadowOf(webView);
        // Makes loadUrl below run the client's page-load callbacks as a real load would.
        shadow.performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://m.alpha.example/h5/index.html");
        ShadowLooper.idleMainLooper();
        // Loading this URL tells the bridge a message is waiting; the bridge then evaluates
        // JavaScript to fetch the queue.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        JSONObject call = new JSONObject().put("handlerName", "createChat").put("data", data).put("callbackId", "cb_1");
        // That fetch is answered with a JSON array holding the one call, as the page's queue would
        // return it.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("[" + call + "]");
        ShadowLooper.idleMainLooper();
        // The answer comes back as a call to _handleMessageFromObjC with a quoted JSON argument;
        // cutting off that prefix and the trailing quote, parenthesis and semicolon leaves the
        // JSON.
        String script = shadow.getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromObjC('";
        assertTrue(script, script.startsWith(prefix));
        return new JSONObject(script.substring(prefix.length(), script.length() - "');".length())).getJSONObject("responseData");
    }

    @Test
    public void aKnownConversationOpensWithItsStoredType() throws Exception {
        // The data layer is started and the database opened so the conversation can be stored and
        // then found by the handler.
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(RuntimeEnvironment.getApplication()));
        // Conversation 4004 is stored with type 1; the call must open it with that type.
        ConversationManager.getInstance().getOrCreateConversation(4004L, 1, "Bob");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        JSONObject answer = callFromPage(activity, "{\"chatId\":\"4004\",\"chatType\":\"1\"}");
        assertEquals(0, answer.getInt("code"));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(4004L, chat.getLongExtra("conversation_id", 0));
        // The type is read under the key conversatino_type, spelled as the code spells it.
        assertEquals(1, chat.getIntExtra("conversatino_type", 0));
    }

    @Test
    public void aDissolvedGroupIsNotJoined() throws Exception {
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(RuntimeEnvironment.getApplication()));
        GroupEntity group = new GroupEntity();
        group.setGroupId(5005L);
        group.setName("old team");
        // The group is saved with status 2 before the call; the call must then show the expected
        // toast and start no activity.
        group.setStatus(2);
        DataManager.getInstance().saveGroup(5005L, group);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        callFromPage(activity, "{\"chatId\":\"5005\",\"chatType\":\"1\"}");
        assertEquals("加群失败，群聊已解散", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void callWithoutAChatTypeIsRefused() throws Exception {
        // This test starts no data layer; the call must still answer with a non-zero code and open
        // nothing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject answer = callFromPage(activity, "{\"chatId\":\"4004\"}");
        assertNotEquals(0, answer.getInt("code"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
