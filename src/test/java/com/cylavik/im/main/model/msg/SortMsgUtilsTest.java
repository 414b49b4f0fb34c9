/*
 * Checks that sortAscending reorders a conversation's message list in place: server id comes
 * first, then creation time, and null entries go to the end.
 */
package com.cylavik.im.main.model.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cylavik.im.model.entity.ChatMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SortMsgUtilsTest {

    private static ChatMsgEntity msg(long svrId, long createTime) {
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setMsgSvrId(svrId);
        msg.setCreateTime(createTime);
        return msg;
    }

    @Test
    public void conversationMessagesGoByServerIdThenTimeWithGapsLast() {
        // a conversation's list, as MessageManager keeps it
        List<ChatMsgEntity> list = new CopyOnWriteArrayList<>();
        // Worked order: the entries (7,1), null, (5,20), (5,10) become (5,10), (5,20), (7,1),
        // null. Server id 7 sorts after 5 even though its time, 1, is the smallest, which shows
        // that server id is the primary key.
        list.add(msg(7, 1));
        list.add(null);
        list.add(msg(5, 20));
        list.add(msg(5, 10));
        // Only list itself is examined afterwards, so the sort has to rearrange that list rather
        // than return a new one.
        SortMsgUtils.getInstance().sortAscending(list);
        assertEquals(10, list.get(0).getCreateTime());
        assertEquals(20, list.get(1).getCreateTime());
        assertEquals(7, list.get(2).getMsgSvrId());
        assertNull(list.get(3));
    }
}
