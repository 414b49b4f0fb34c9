/*
 * Runs a full offline pull against LongLinkServer on this machine. The database is opened and a
 * conversation with user 8001 is created. The long link is started and signed in as uid 11, and
 * PullNewOfflineTaskHelper is asked for that chat's messages. The server answers the pull command
 * with two messages and every other command with an empty body. The test waits for the done or
 * failed callback, drains the main looper, and expects the conversation's last message to be the
 * later of the two.
 */
package com.cylavik.im.main.model.source.remote.task.longlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cylavik.im.MarsManager;
import com.cylavik.im.main.app.LongLinkServer;
import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.utils.controller.TokenController;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.task.PullOfflineMsgTask;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.PullOfflineMsg;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** Offline messages pulled over the long link from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PullNewOfflineTaskHelperTest {

    /**
     * Messages differ only in id, content and send time, and send time grows with the id, so
     * message 51 is also the newest by time.
     */
    private static PullOfflineMsg.OfflineMsg offline(long id, String content) {
        return PullOfflineMsg.OfflineMsg.newBuilder().setMsgid(id).setCmdid(1007).setChatType(1).setFromUid("8001")
                .setFromName("Eve").setContentType(1).setContent(content).setSendTime(1700000000000L + id).build();
    }

    @Test
    public void pulledMessagesUpdateTheirConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(app));
        ConversationEntity conv = ConversationManager.getInstance().getOrCreateConversation(8001L, 1, "Eve");

        // The command id is read from a PullOfflineMsgTask's own options rather than written out,
        // so the server matches whatever id the task sends.
        final int pullCmd = new PullOfflineMsgTask(11L, null, null).getProperties().getInt(NanoMarsTaskWrapper.OPTIONS_CMD_ID);
        final byte[] answer = PullOfflineMsg.PullOfflineMsgResponse.newBuilder().addMsgs(PullOfflineMsg.ChatMessage.newBuilder()
                .setChatId(8001L).addMsgs(offline(50L, "a")).addMsgs(offline(51L, "b")).build()).build().toByteArray();
        // The server is started for uid 11, the same uid used to sign in and to pull.
        ServerSocket server = LongLinkServer.start(app, "ann", 11L, (cmdId, body) -> cmdId == pullCmd ? answer : new byte[0]);
        MarsManager.startMars();
        // the sign-in, as the main screen sends it once the link starts
        TokenController.getInstance().authenticate(11L, "tok", app, false);
        final List<String> ends = new ArrayList<>();
        try {
            // With maxMsgId 49, both answered ids, 50 and 51, lie above it.
            PullOfflineMsg.Chat chat = PullOfflineMsg.Chat.newBuilder().setChatId(8001L).setChatType(0).setMaxMsgId(49L).build();
            // Both callbacks append to ends, so its contents show which one ran and how often:
            // exactly [done] is expected.
            PullNewOfflineTaskHelper.pullOfflineMessages(11L, new PullOfflineMsg.Chat[]{chat},
                    () -> ends.add("done"), () -> ends.add("failed"));
            // The wait returns once either callback ran; the looper is then drained so updates
            // posted to the main thread reach the conversation before it is read.
            UiRun.waitUntil(() -> !ends.isEmpty());
            ShadowLooper.idleMainLooper();
            assertEquals("[done]", ends.toString());
            // The entity obtained before the pull is the one read here, so the update must land on
            // the object ConversationManager handed out.
            assertEquals(51L, conv.getLastMsgEntity().getMsgSvrId());
            assertEquals("b", conv.getLastMsgEntity().getContent());
        } finally {
            // Mars is shut down and the socket closed in finally, so neither survives a failed
            // assertion.
            MarsManager.shutdownMars();
            server.close();
        }
    }
}
