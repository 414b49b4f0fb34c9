/*
 * Feeds serialized protobuf pushes straight into the single-chat and recall parsers. The test
 * drains the main looper and then reads the results from the conversation cache and the message
 * database. It covers how a text message is stored, how a recall rewrites it, how a file message
 * survives being read back from stored rows, and how bad input is refused.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.model.msg.DBMsgHelper;
import com.cylavik.im.main.model.msg.RecallMsgUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.pigeon.protocol.protobuf.C2CPush;
import com.cylavik.pigeon.protocol.protobuf.MessageRecallPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class C2CPushMessageParserTest {

    /**
     * Runs before each test so that every parse starts from the started app state.
     */
    @Before
    public void startedAndSignedIn() {
        StartedData.start();
    }

    @Test
    public void singleChatPushLandsInItsConversationAndARecallTakesItBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(app));
        // A text push (type 1) from user 1001 to 2002 with server id 9001.
        byte[] push = C2CPush.C2CPushRequest.newBuilder().setMsgid(9001L).setFrom("1001").setTo("2002")
                .setFromName("Ann").setType(1).setTimestamp(1700000000000L).setContent("hello").build().toByteArray();
        C2CPushMessageParser parser = new C2CPushMessageParser();
        // The parser reports 1007 as the type it handles.
        assertEquals(1007, parser.getType());
        assertTrue(parser.parse(push));
        shadowOf(Looper.getMainLooper()).idle();
        // A single-chat message is filed under the sender's id, 1001, as its conversation.
        ConversationEntity conv = DataManager.getInstance().getConversation(1001L);
        assertNotNull(conv);
        assertEquals(9001L, conv.getLastMsgEntity().getMsgSvrId());
        assertEquals("hello", conv.getLastMsgEntity().getContent());
        // One incoming message leaves exactly one unread.
        assertEquals(1, conv.getUnreadCount());

        // the sender takes it back: the message shows as the recall notice (its row in the chat) and the hidden notice is the last message
        byte[] recall = MessageRecallPush.MessageRecallPushRequest.newBuilder().setMsgid(9002L).setFrom("1001")
                .setChatId("1001").setType(0).setRecallMsgId(9001L).setTimestamp(1700000001000L).build().toByteArray();
        // The recall points at the earlier message through recallMsgId 9001 and has its own id,
        // 9002.
        assertTrue(new RecallPushMessageParser().parse(recall));
        shadowOf(Looper.getMainLooper()).idle();
        // conv was fetched before the recall and is not fetched again, yet its last message now
        // has the recall notice's type.
        assertEquals(116, conv.getLastMsgEntity().getMsgType());
        // The stored row changes later than the in-memory state, so the test polls until row 9001
        // has the recall type.
        UiRun.waitUntil(() -> DBMsgHelper.getInstance().getMsgBySvrId(9001L).getMsgType() == RecallMsgUtils.MSG_TYPE_RECALL);
        assertEquals(RecallMsgUtils.MSG_TYPE_RECALL, DBMsgHelper.getInstance().getMsgBySvrId(9001L).getMsgType());
    }

    @Test
    public void aPushedFileReadAgainFromTheDatabaseKeepsItsFile() throws Exception {
        assertTrue(DBHelper.getInstance().openDatabaseAsync(RuntimeEnvironment.getApplication()));
        byte[] push = C2CPush.C2CPushRequest.newBuilder().setMsgid(9101L).setFrom("1001").setTo("2002").setFromName("Ann").setType(3)
                .setTimestamp(1700000000000L).setContent("{\"name\":\"notes.txt\",\"size\":72,\"url\":\"https://x.example/notes\"}")
                .build().toByteArray();
        // A type 3 push whose content is the file's JSON description.
        assertTrue(new C2CPushMessageParser().parse(push));
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the message row is written, since the detach below has to find it in
        // storage.
        assertTrue(UiRun.waitUntil(() -> DBMsgHelper.getInstance().getMsgBySvrId(9101L) != null));
        // read as a new sign-in reads it: the rows themselves, not the objects kept since
        com.cylavik.im.model.local.database.DBManager.getInstance().detachAll(com.cylavik.im.model.entity.ChatMsgEntity.class);
        // After detachAll, the lookup must rebuild the message from its stored row, so the file
        // name has to survive being saved and read back.
        assertEquals("notes.txt", DBMsgHelper.getInstance().getMsgBySvrId(9101L).getFileMsg().getName());
    }

    @Test
    public void pushWithNoValidPeerIsRefused() {
        // A negative sender id gives no usable peer, so parse returns false.
        byte[] push = C2CPush.C2CPushRequest.newBuilder().setMsgid(1L).setFrom("-5").setTo("2002").build().toByteArray();
        assertFalse(new C2CPushMessageParser().parse(push));
        // A single 0xff byte is not a valid message, and parse answers false instead of throwing.
        assertFalse(new C2CPushMessageParser().parse(new byte[]{(byte) 0xff}));
    }
}
