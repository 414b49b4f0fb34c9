/*
 * Tests that the push receivers MiPushReceiver and VivoClickReceiver pass messages on to the
 * listener registered with PushManager. setUp initializes DeviceInfoManager and then PushManager
 * before each test. Its listener keeps clicked MessageData objects as they are and records
 * received and pass-through events as strings. Both tap tests share WRAPPED, whose nested n_extras
 * carry the content, message id and timestamp that must end up in MessageData.
 */
package com.torsavex.awesome.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.cylavik.im.main.ui.UiRun;
import com.torsavex.awesome.push.receiver.MiPushReceiver;
import com.torsavex.awesome.push.receiver.VivoClickReceiver;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The vendors' push entry points (manifest receivers) hand messages to the app's listener: a tapped
 * notification's wrapped content is unwrapped, and a pass-through message is handed on once.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {

    /**
     * The fields sit in m_content.n_extras: content should become MessageData.data,
     * push_message_id the id, and push_timestamp the timestamp.
     */
    private static final String WRAPPED = "{\"_jmsgid_\":\"j1\",\"m_content\":{\"n_extras\":"
            + "{\"content\":\"guagua://chat?id=5\",\"push_message_id\":\"m-9\",\"push_timestamp\":\"1700000000\"}}}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Thread-safe lists, because pass-through messages are handed on from a thread of the
     * receiver's own.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final List<MessageData> clicked = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        com.torsavex.awesome.deviceinfo.DeviceInfoManager.getInstance()
                .initialize(new com.torsavex.awesome.deviceinfo.DeviceInfoManager.Builder(app));
        PushManager.getInstance().init(app, false, 39, new IPushListener() {
            @Override
            public void onMessageClicked(Context context, MessageData messageData) {
                clicked.add(messageData);
            }

            @Override
            public void onMessageReceived(Context context, MessageData messageData) {
                heard.add("received:" + messageData.messageId);
            }

            @Override
            public void onMessagePassThroughReceived(Context context, MessageData messageData, int providerId) {
                heard.add("passThrough:" + messageData.messageId + "@" + providerId);
            }

            @Override
            public void onReceivedRegistration(Context context, String token, String method) {
            }

            @Override
            public void onReportEvent(int errorCode, Map<String, String> map) {
            }
        }, "u-1", "");
    }

    @Test
    public void xiaomiTappedNotificationIsUnwrapped() {
        // The message has the title "Lee", the description "hi", WRAPPED as its content and an
        // extra map holding push_message_id m-9.
        new MiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage("Lee", "hi", WRAPPED, null, null, null,
                Collections.singletonMap("push_message_id", "m-9")));

        // The title comes from the message itself, while the id, data and timestamp come from
        // inside WRAPPED.
        MessageData data = clicked.get(0);
        assertEquals("m-9", data.messageId);
        assertEquals("Lee", data.title);
        assertEquals("guagua://chat?id=5", data.data);
        assertEquals("1700000000", data.pushTimestamp);
    }

    @Test
    public void vivoTappedNotificationIsReadFromItsSkipContent() {
        // The message has the numeric id 77 and WRAPPED as its skip content.
        new VivoClickReceiver().onNotificationMessageClicked(app, new UPSNotificationMessage(77L, "Lee", "hi", WRAPPED, null));

        MessageData data = clicked.get(0);
        // For this receiver the id is the message's own number written as "77", not m-9; m-9
        // appears only in extr under push_message_id.
        assertEquals("77", data.messageId);
        assertEquals("guagua://chat?id=5", data.data);
        assertEquals("m-9", data.extr.get("push_message_id"));
    }

    @Test
    public void xiaomiPassThroughIsHandedOnOncePerMessage() throws Exception {
        MiPushMessage message = new MiPushMessage("t", "d", "{\"a\":1}", null, null, null,
                Collections.singletonMap("push_message_id", "m-3"));
        new MiPushReceiver().onReceivePassThroughMessage(app, message);
        UiRun.waitUntil(() -> heard.size() >= 1);
        // The same message object is delivered a second time, after the first has been heard.
        new MiPushReceiver().onReceivePassThroughMessage(app, message);
        // the receiver hands each message on from a thread of its own: once it has ended, the message is dealt with
        UiRun.threadsEnded(thread -> thread.getClass().getName().endsWith("MiPushReceiver$XPushThread"));

        // Only one entry is allowed: id m-3, with the provider id 2 that this receiver passes on.
        assertEquals(Collections.singletonList("passThrough:m-3@2"), heard);
    }
}
