/*
 * Tests that PushManager, once initialized with a listener, hears about the Getui service's client
 * id and a pushed message. DeviceInfoManager is initialized first, then PushManager, then the
 * service is created through Robolectric and called directly. The listener writes each event as a
 * tagged string into heard, so the assertions check both the order and the content of what
 * arrived.
 */
package com.torsavex.awesome.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;
import com.torsavex.awesome.push.service.GetuiIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Vendor push as the app's push init starts it: the Getui service's client id and a pushed
 * message reach the app's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    /**
     * Each entry has the form "kind:details", and its index is the order in which the event
     * arrived.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * onReportEvent records nothing, so report events never show up in heard.
     */
    private final IPushListener listener = new IPushListener() {
        @Override
        public void onMessageClicked(Context context, MessageData messageData) {
            heard.add("clicked:" + messageData.messageId + ":" + messageData.title);
        }

        @Override
        public void onMessageReceived(Context context, MessageData messageData) {
            heard.add("received:" + messageData.messageId);
        }

        @Override
        public void onMessagePassThroughReceived(Context context, MessageData messageData, int providerId) {
            heard.add("passThrough:" + messageData.messageId);
        }

        @Override
        public void onReceivedRegistration(Context context, String token, String method) {
            heard.add("token:" + method + "=" + token);
        }

        @Override
        public void onReportEvent(int errorCode, Map<String, String> map) {
        }
    };

    @Test
    public void getuiClientIdAndMessageReachTheListener() {
        Application application = RuntimeEnvironment.getApplication();
        com.torsavex.awesome.deviceinfo.DeviceInfoManager.getInstance()
                .initialize(new com.torsavex.awesome.deviceinfo.DeviceInfoManager.Builder(application));
        PushManager.getInstance().init(application, false, 39, listener, "u-1", "");
        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class).create().get();

        // an empty id is not kept and not announced
        service.onReceiveClientId(application, "");
        assertFalse(PushManager.getInstance().getTokenMap().containsValue(""));
        assertTrue(heard.toString(), heard.isEmpty());

        service.onReceiveClientId(application, "cid-77");
        // The id is kept under the key "g_token" and announced with "g_token" as the method, which
        // the listener formats as "token:g_token=cid-77".
        assertEquals("cid-77", PushManager.getInstance().getTokenMap().get("g_token"));
        assertEquals("token:g_token=cid-77", heard.get(0));

        // The payload JSON sets push_message_id to m-5 and title to "New message".
        byte[] payload = "{\"push_message_id\":\"m-5\",\"title\":\"New message\",\"message\":\"hi\"}".getBytes();
        service.onReceiveMessageData(application, new GTTransmitMessage("app", application.getPackageName(),
                "cid-77", "task-1", "m-5", payload));
        // This data message reaches onMessageClicked, not onMessageReceived, with its id and title
        // taken from the payload; it is at index 1 because the token came first.
        assertEquals("clicked:m-5:New message", heard.get(1));
    }
}
