/*
 * Drives the conversation list through the same push parsers that read the long link. message()
 * feeds a one-to-one chat push, sync() feeds a chat-sync push and runs the main looper, and ids()
 * reads the list in its current order. Each test first calls StartedData.start and requires the
 * database open to succeed before any push is parsed. Between them the tests cover ordering by
 * last-message time, ctrl types 2, 0 and 4 coming from the other device, a mute for a chat with no
 * row yet, and the last-message text of a one-to-one row and of a group row.
 */
package com.cylavik.im.main.model.conv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.core.parser.C2CPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.C2GPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.ChatSyncPushMessageParser;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.pigeon.protocol.protobuf.C2CPush;
import com.cylavik.pigeon.protocol.protobuf.C2GPush;
import com.cylavik.pigeon.protocol.protobuf.ChatSyncPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The recent-chat list as chat-sync pushes from the user's other device change it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationManagerTest {

    /**
     * Builds a C2C push from `from` to 2002, with type 1 and content "m" plus msgId, and parses
     * its bytes. It doesn't run the looper, so the caller does that once after both messages.
     */
    private static void message(long from, long msgId, long time) {
        new C2CPushMessageParser().parse(C2CPush.C2CPushRequest.newBuilder().setMsgid(msgId).setFrom(String.valueOf(from))
                .setTo("2002").setType(1).setTimestamp(time).setContent("m" + msgId).build().toByteArray());
    }

    /**
     * msgid stays 1 and chat type 0 on every call; only the chat and ctrl type vary. The looper is
     * run here so each sync's main-thread work is done before the caller checks the list.
     */
    private static void sync(long chatId, int ctrlType) {
        new ChatSyncPushMessageParser().parse(ChatSyncPush.ChatSyncPushRequest.newBuilder().setMsgid(1L)
                .setChatId(String.valueOf(chatId)).setChatType(0).setCtrlType(ctrlType).build().toByteArray());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The three false arguments are passed as-is; the ids keep the order getConversationList
     * returns.
     */
    private static List<Long> ids() {
        List<Long> ids = new ArrayList<>();
        for (ConversationEntity conv : ConversationManager.getInstance().getConversationList(false, false, false)) {
            ids.add(conv.getConvId());
        }
        return ids;
    }

    @Test
    public void pinMuteAndDeleteFromTheOtherDevice() throws Exception {
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(RuntimeEnvironment.getApplication()));
        message(6001L, 1L, 1700000000000L);
        message(6002L, 2L, 1700000005000L); // a chat's place in the list is its last message's time
        shadowOf(Looper.getMainLooper()).idle();
        List<Long> before = ids();
        // 6002's message is 5 seconds newer (1700000005000 against 1700000000000), so 6002 must
        // come before 6001. The list is the failure message so a wrong order shows in the report.
        assertTrue(before.toString(), before.indexOf(6002L) < before.indexOf(6001L));

        // Ctrl type 2 brings 6001 to the top even though its message is the older one.
        sync(6001L, 2);
        assertEquals(Long.valueOf(6001L), ids().get(0));
        // Ctrl type 0 sets the stored conversation's mute flag.
        sync(6001L, 0);
        assertTrue(DataManager.getInstance().getConversation(6001L).getMute());
        // Ctrl type 4 takes 6002 out of the list altogether.
        sync(6002L, 4);
        assertTrue(ids().toString(), !ids().contains(6002L));
    }

    /** A mute from the other device for a chat not yet in the list is kept on its new row. */
    @Test
    public void aMuteForAChatNotYetListedIsKept() throws Exception {
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(RuntimeEnvironment.getApplication()));
        // 6003 never received a message, so its stored row must come from this sync alone.
        sync(6003L, 0);
        assertTrue(DataManager.getInstance().getConversation(6003L).getMute());
    }

    /** A received message becomes its row's last message; a group's row puts the sender's name before it. */
    @Test
    public void aReceivedMessageIsItsConversationsLastMessage() {
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(RuntimeEnvironment.getApplication()));
        new C2CPushMessageParser().parse(C2CPush.C2CPushRequest.newBuilder().setMsgid(3L).setFrom("6003").setTo("2002")
                .setType(0).setTimestamp(1700000000000L).setContent("m3").build().toByteArray());
        new C2GPushMessageParser().parse(C2GPush.C2GPushRequest.newBuilder().setMsgid(4L).setGroup(185551202665054301L).setFrom("6004")
                .setFromName("Wang Fang").setType(0).setTimestamp(1700000001000L).setContent("hi all").build().toByteArray());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("m3", DataManager.getInstance().getConversation(6003L).getLastMsgWithName());
        // The group row puts the sender name first, then a full-width colon "：", then the text;
        // the one-to-one row above shows the text alone.
        assertEquals("Wang Fang：hi all", DataManager.getInstance().getConversation(185551202665054301L).getLastMsgWithName());
    }
}
