/*
 * Feeds two Getui transmit messages in turn to one GetuiIntentService instance and records the
 * pass-through messages that reach the app listener. The first payload has msgId 31 with a notify
 * title and content; the second has only msgId 32. Only the first may arrive, as 31/t, so the
 * second is never delivered carrying the title left over from the first. Each round waits for the
 * service's PassThroughThread to end, so the messages are handled strictly one after another.
 */
package com.cylavik.im.push.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.push.PushManager;
import com.cylavik.im.push.listener.IMPushListener;
import com.cylavik.im.push.model.MessageData;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {

    @Test
    public void aPayloadWithoutItsTitleIsNotDeliveredAsThePreviousMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> passThrough = new CopyOnWriteArrayList<>();
        PushManager.getInstance().setPushListener(new IMPushListener() {
            @Override
            public void onMessageClicked(Context context, Intent intent, MessageData messageData) {
            }

            @Override
            public void onMessageReceived(Context context, Intent intent, MessageData messageData) {
            }

            @Override
            public void onMessagePassThrough(Context context, Intent intent, MessageData messageData, int pushType) {
                // Recording messageId together with title shows whether a stale title was attached
                // to a later message.
                passThrough.add(messageData.messageId + "/" + messageData.title);
            }
        });

        // the service is one instance that handles each message in turn
        GetuiIntentService service = new GetuiIntentService();
        // Payloads are JSON encoded as UTF-8 bytes, which is how the transmit message carries
        // them.
        for (String payload : new String[]{"{\"msgId\":\"31\",\"notifyTitle\":\"t\",\"notifyContent\":\"c\"}", "{\"msgId\":\"32\"}"}) {
            service.onReceiveMessageData(context, new GTTransmitMessage("app", "pkg", "cid", "task", "m",
                    payload.getBytes(StandardCharsets.UTF_8)));
            // Waiting here means the second message is handled only after the first has finished,
            // so any state left on the shared instance comes into play.
            UiRun.threadsEnded(thread -> thread.getClass().getName().endsWith("GetuiIntentService$PassThroughThread"));
        }
        // Exactly one entry is expected: message 32, which has no title of its own, is not passed
        // through at all.
        assertEquals(Collections.singletonList("31/t"), passThrough);
    }
}
