/*
 * Tests chat-history pulls against a LongLinkServer that answers cmd 1021 with a canned
 * PullHistoryResponse and returns empty bodies for other commands. msg() builds each pulled entry
 * from 3003 to 11 in chat 3003. In the first test, one message with server id 600 sits in the open
 * conversation; loadHistoryMsg then has to ask with that id as offset and the given limit, report
 * a count of 2 and leave the list in time order. In the second test, a hidden, deleted row for
 * server id 701 is stored before a pull returns 701 again; the row must stay off the visible list
 * and keep isShow 1. Each test starts Mars, signs in and closes everything in finally.
 */
package com.cylavik.im.main.model.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cylavik.im.MarsManager;
import com.cylavik.im.main.app.LongLinkServer;
import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.utils.controller.TokenController;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.pigeon.protocol.protobuf.PullHistory;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Chat history: scrolling up in the open chat pulls older messages over the long link (cmd 1021), from before its oldest one, and adds them in order. */
@RunWith(RobolectricTestRunner.class)
public class HistoryMsgUtilsTest {

    /**
     * Send time is 1000 plus the id, so 501 gives 1501 and 502 gives 1502, both before the
     * on-screen message's createTime of 2000.
     */
    private static PullHistory.PullHistoryMsg msg(long id, String text) {
        return PullHistory.PullHistoryMsg.newBuilder().setMsgid(id).setCmdid(1007).setFrom("3003").setTo("11").setFromName("Ann")
                .setChatId(3003L).setChatType(1).setType(0).setSendTime(1000L + id).setContent(text).build();
    }

    @Test
    public void olderMessagesOfTheOpenChatArriveInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(app));
        final AtomicReference<PullHistory.PullHistoryRequest> asked = new AtomicReference<>();
        ServerSocket server = LongLinkServer.start(app, "ann", 11L, (cmdId, body) -> {
            // Any command other than the history pull, such as the sign-in, gets an empty reply.
            if (cmdId != 1021) {
                return new byte[0];
            }
            // Keeps the request so its offset and limit can be checked once the pull is done.
            asked.set(PullHistory.PullHistoryRequest.parseFrom(body));
            // the server's order is newest first
            return PullHistory.PullHistoryResponse.newBuilder().addMsg(msg(502, "second")).addMsg(msg(501, "first"))
                    .build().toByteArray();
        });
        MarsManager.startMars();
        // the sign-in, as the main screen sends it once the link starts
        TokenController.getInstance().authenticate(11L, "tok", app, false);
        try {
            // addConversation returns the conversation itself, and the on-screen message is added
            // straight to its in-memory list.
            ConversationEntity conv = ConversationManager.getInstance().addConversation(3003L, 1, "Ann");
            ChatMsgEntity oldest = new ChatMsgEntity();
            oldest.setConvId(3003L);
            // The pull must send this server id, 600, as its offset.
            oldest.setMsgSvrId(600L);
            oldest.setCreateTime(2000L);
            oldest.setContent("newest on screen");
            oldest.setMsgType(100);
            oldest.setSendState(0);
            conv.getChatMsgEntityList().add(oldest);
            MessageManager.getInstance().currentConvId = 3003L; // the chat is open

            CountDownLatch done = new CountDownLatch(1);
            // Starting at -1 tells a callback that never ran apart from one that reported 0.
            AtomicInteger loaded = new AtomicInteger(-1);
            // The 20 here has to come back as the request's limit.
            HistoryMsgUtils.getInstance().loadHistoryMsg(conv, 20, count -> {
                loaded.set(count);
                done.countDown();
            });
            // Polls until the callback has released the latch.
            UiRun.waitUntil(() -> done.getCount() == 0);
            assertEquals(2, loaded.get());
            assertEquals(600L, asked.get().getOffset());
            assertEquals(20, asked.get().getLimit());
            StringBuilder order = new StringBuilder();
            for (ChatMsgEntity m : conv.getChatMsgEntityList()) {
                order.append(m.getContent()).append(" | ");
            }
            // The reply listed 502 before 501, yet the list must read "first" (501), then "second"
            // (502), then the message already on screen, each followed by " | ".
            assertEquals("first | second | newest on screen | ", order.toString());
        } finally {
            MarsManager.shutdownMars();
            server.close();
        }
    }

    /** A message deleted here (hidden and flagged, as the chat's delete leaves it) stays hidden when a pull brings the server's copy again. */
    @Test
    public void aDeletedMessageStaysDeletedWhenPulledAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(app));
        // Every history pull gets the single message 701 back.
        ServerSocket server = LongLinkServer.start(app, "ann", 11L, (cmdId, body) -> cmdId != 1021 ? new byte[0]
                : PullHistory.PullHistoryResponse.newBuilder().addMsg(msg(701, "Lunch at noon on Friday?")).build().toByteArray());
        MarsManager.startMars();
        TokenController.getInstance().authenticate(11L, "tok", app, false);
        try {
            ConversationEntity conv = ConversationManager.getInstance().getOrCreateConversation(3003L, 1, "Ann");
            ChatMsgEntity deleted = new ChatMsgEntity();
            deleted.setConvId(3003L);
            deleted.setMsgSvrId(701L);
            deleted.setMsgType(100);
            deleted.setIsShow(1);
            deleted.setIsDeleted(true);
            // The deleted row is saved before the pull, so the pulled copy of 701 meets a row that
            // already exists.
            DBHelper.getInstance().addDataNow(deleted, true);
            CountDownLatch done = new CountDownLatch(1);
            HistoryMsgUtils.getInstance().loadHistoryMsg(conv, 20, count -> done.countDown());
            UiRun.waitUntil(() -> done.getCount() == 0);
            // None of the messages the chat would show may be 701.
            for (ChatMsgEntity shown : MessageManager.getInstance().filterVisibleMsgs(conv.getChatMsgEntityList())) {
                assertTrue(shown.getMsgSvrId() != 701L);
            }
            // The stored row for 701 still has isShow 1 after the pull.
            assertEquals(1, (int) DBMsgHelper.getInstance().getMsgBySvrId(701L).getIsShow());
        } finally {
            MarsManager.shutdownMars();
            server.close();
        }
    }
}
