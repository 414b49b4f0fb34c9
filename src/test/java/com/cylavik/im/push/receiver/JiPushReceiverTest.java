/*
 * Drives JiPushReceiver with JPush custom-message intents and records what reaches the app
 * listener set on PushManager. A message with a msgId is passed through once and stored through
 * MessageDao, and a second delivery of the same msgId does not reach the listener. Messages
 * without a msgId are each delivered. The receiver's work runs on JiPushSaveMessageTask threads,
 * so the tests wait either on a latch or for those threads to end.
 */
package com.cylavik.im.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cylavik.im.push.PushManager;
import com.cylavik.im.push.db.MessageDao;
import com.cylavik.im.push.listener.IMPushListener;
import com.cylavik.im.push.model.MessageData;
import com.cylavik.im.main.ui.UiRun;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JiPushReceiverTest {

    private static class Recorder implements IMPushListener {
        /**
         * A copy-on-write list, because the callback runs on the receiver's worker thread while
         * the test thread reads the list.
         */
        final List<String> passThrough = new CopyOnWriteArrayList<>();
        /**
         * volatile, because the test swaps in a fresh latch between deliveries while the worker
         * thread counts it down.
         */
        volatile CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onMessageClicked(Context context, Intent intent, MessageData messageData) {
        }

        @Override
        public void onMessageReceived(Context context, Intent intent, MessageData messageData) {
        }

        @Override
        public void onMessagePassThrough(Context context, Intent intent, MessageData messageData, int pushType) {
            // Records the msgId, the badge (read into bubble) and pushType as one slash-separated
            // entry.
            passThrough.add(messageData.messageId + "/" + messageData.bubble + "/" + pushType);
            latch.countDown();
        }
    }

    @Test
    public void passThroughMessageReachesTheAppListenerOncePerMsgId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        PushManager.getInstance().setPushListener(recorder);

        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // The extra JSON carries msgId 9 and badge 2, which the receiver maps to messageId and
        // bubble.
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgId\":\"9\",\"badge\":\"2\"}");
        intent.putExtra(JPushInterface.EXTRA_TITLE, "title");
        new JiPushReceiver().onReceive(context, intent);
        assertTrue(recorder.latch.await(30, TimeUnit.SECONDS));
        // 9/2/3 means messageId 9, bubble 2 taken from badge, and pushType 3.
        assertEquals("9/2/3", recorder.passThrough.get(0));
        // The delivery is also stored. The count for the unrelated id 10 stays 0, so the lookup is
        // per msgId.
        assertEquals(1, new MessageDao(context).getCountByMessageId("9"));
        assertEquals(0, new MessageDao(context).getCountByMessageId("10"));

        // A fresh latch lets the second delivery be told apart from the first.
        recorder.latch = new CountDownLatch(1);
        new JiPushReceiver().onReceive(context, intent);
        // the receiver checks each message on a thread of its own: once it has ended, the message is dealt with
        UiRun.threadsEnded(thread -> thread.getClass().getName().endsWith("JiPushReceiver$JiPushSaveMessageTask"));
        // This is a zero-wait check after the worker threads have ended: the duplicate must not
        // have called the listener.
        assertFalse(recorder.latch.await(0, TimeUnit.SECONDS));
        assertEquals(1, recorder.passThrough.size());
    }

    @Test
    public void passThroughMessagesWithoutMsgIdEachReachTheAppListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        PushManager.getInstance().setPushListener(recorder);

        // Two messages that differ only by badge and carry no msgId.
        for (String badge : new String[]{"1", "2"}) {
            Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
            intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"badge\":\"" + badge + "\"}");
            new JiPushReceiver().onReceive(context, intent);
            // Waiting for each worker thread keeps the two deliveries strictly in order.
            UiRun.threadsEnded(thread -> thread.getClass().getName().endsWith("JiPushReceiver$JiPushSaveMessageTask"));
        }
        assertEquals(2, recorder.passThrough.size());
        // The empty field before the first slash shows messageId comes out empty rather than null.
        // Both messages reached the listener, so a missing msgId does not count as a duplicate.
        assertEquals("/2/3", recorder.passThrough.get(1));
    }
}
