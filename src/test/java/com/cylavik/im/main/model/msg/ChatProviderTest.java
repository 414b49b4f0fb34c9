/*
 * Sends one text message through ChatProvider over a real socket to LongLinkServer on this
 * machine. The server's handler records the 1006 request and replies with message id 888, server
 * seq 4 and timestamp 1234, and returns empty bodies for every other command. Mars is started and
 * the sign-in sent before the provider sends. The test waits on a latch that either listener
 * outcome releases. It then checks three things: the listener heard only success, the request
 * carried the conversation and text, and the message took the server's id, its seq and send state
 * 0. Mars and the socket are closed in finally.
 */
package com.cylavik.im.main.model.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cylavik.im.MarsManager;
import com.cylavik.im.main.app.LongLinkServer;
import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.utils.controller.TokenController;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.pigeon.protocol.protobuf.C2CSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ChatProviderTest {

    @Test
    public void sentTextTakesTheServerIdAndTheSenderHearsOfIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(app));

        // the long-link server, on this machine: answers the 1006 send with its message id
        final AtomicReference<C2CSend.C2CSendRequest> sent = new AtomicReference<>();
        // The handler gets each command id and request body and returns the reply body; the
        // ServerSocket it returns is closed at the end.
        ServerSocket server = LongLinkServer.start(app, "ann", 11L, (cmdId, body) -> {
            // acks of earlier pushes may come first; the send is answered with its id
            if (cmdId != 1006) {
                return new byte[0];
            }
            sent.set(C2CSend.C2CSendRequest.parseFrom(body));
            // These values come back on the message: 888 as getMsgSvrId and 4 as getServerSeq.
            return C2CSend.C2CSendResponse.newBuilder().setMsgid(888).setServerSeq(4).setTimestamp(1234).build().toByteArray();
        });
        // Mars starts only after the server socket is listening, and the sign-in follows the
        // start.
        MarsManager.startMars();
        // the sign-in, as the main screen sends it once the link starts
        TokenController.getInstance().authenticate(11L, "tok", app, false);

        // One count is released by success or by failure, so await ends on the first outcome and
        // heard then tells which one it was.
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> heard = new ArrayList<>();
        ChatProvider provider = new ChatProvider();
        // Conversation 3003 of type 1; the send request's to field must read "3003".
        provider.setConvInfo(3003L, 1);
        provider.setOnMessageSendListener(new ChatProvider.OnMessageSendListener() {
            @Override
            public void onMessageAdded(ChatMsgEntity msg) {
            }

            @Override
            public void onSendSuccess() {
                heard.add("sent");
                done.countDown();
            }

            @Override
            public void onSendFailed() {
                heard.add("failed");
                done.countDown();
            }
        });
        ChatMsgEntity msg = ChatMsgHelper.getInstance().createBaseMsg(3003L);
        msg.setConvType(1);
        msg.setMsgType(100);
        msg.setContent("hi");
        try {
            // Both uploadAndSend and sendMessage run on the same message, yet heard must end as
            // exactly [sent]: one success callback and no failure.
            provider.uploadAndSend(msg);
            provider.sendMessage(msg);
            assertTrue(done.await(30, TimeUnit.SECONDS));
            // Main-thread work still queued after the latch releases is run before heard and the
            // message fields are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[sent]", heard.toString());
            assertEquals("3003", sent.get().getTo());
            assertEquals("hi", sent.get().getContent());
            assertEquals(888L, msg.getMsgSvrId());
            assertEquals(4L, (long) msg.getServerSeq());
            assertEquals(0, msg.getSendState());
        } finally {
            MarsManager.shutdownMars();
            server.close();
        }
    }
}
