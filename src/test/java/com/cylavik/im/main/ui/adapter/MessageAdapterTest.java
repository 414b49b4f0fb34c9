/*
 * Checks how the chat list adapter maps each message to a row layout type. setUp logs in the
 * account with id 42, and a message's sender is compared with it to choose a sent or a received
 * row. The message type chooses the content layout, and a control type turns an otherwise unknown
 * message into a control row. A null entry yields no type.
 */
package com.cylavik.im.main.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.init(app);
        AccountHelper.init(app);
        // The second argument, 42, becomes the logged-in id, and loadAccountInfo must follow
        // editLoginInfo so the adapter reads that id when it compares senders.
        AccountCacheUtils.getInstance().editLoginInfo("me", 42L, "Me", "sso", "jwt", "1");
        AccountCacheUtils.getInstance().loadAccountInfo(app);
    }

    private static ChatMsgEntity msg(int msgType, long senderId, int ctrlType) {
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setMsgType(msgType);
        msg.setSenderId(senderId);
        msg.setCtrlType(ctrlType);
        return msg;
    }

    private static MessageAdapter.ItemType typeOf(MessageAdapter adapter, int position) {
        // The view type is the ordinal of ItemType, so indexing values() turns it back into the
        // enum. A negative type would make this indexing throw.
        return MessageAdapter.ItemType.values()[adapter.getItemViewType(position)];
    }

    @Test
    public void chatRowsAreChosenBySenderAndMessageType() {
        List<ChatMsgEntity> list = new ArrayList<>();
        list.add(msg(100, 42L, -1));   // own text
        list.add(msg(100, 7L, -1));    // a peer's text
        list.add(msg(100, 0L, -1));    // no sender yet: composed here
        list.add(msg(101, 7L, -1));    // a peer's image
        list.add(msg(999, 7L, -1));    // a type this client does not know
        list.add(msg(999, 7L, 3));     // the same with a control type: a control row
        // Row 2 has sender 0 and still expects a sent-text row, so a missing sender counts as the
        // local user. Rows 4 and 5 differ only in control type, which moves the unknown type 999
        // into a control row.
        MessageAdapter adapter = new MessageAdapter(app, list, 1);

        assertEquals(MessageAdapter.ItemType.MESSAGE_TYPE_SENT_TXT, typeOf(adapter, 0));
        assertEquals(MessageAdapter.ItemType.MESSAGE_TYPE_RECV_TXT, typeOf(adapter, 1));
        assertEquals(MessageAdapter.ItemType.MESSAGE_TYPE_SENT_TXT, typeOf(adapter, 2));
        assertEquals(MessageAdapter.ItemType.MESSAGE_TYPE_RECV_IMAGE, typeOf(adapter, 3));
        assertEquals(MessageAdapter.ItemType.MESSAGE_TYPE_RECV_UNSUPPRT, typeOf(adapter, 4));
        assertEquals(MessageAdapter.ItemType.MESSAGE_TYPE_CTRL_MSG, typeOf(adapter, 5));
    }

    @Test
    public void aMissingMessageHasNoRowType() {
        List<ChatMsgEntity> list = new ArrayList<>();
        list.add(null);
        MessageAdapter adapter = new MessageAdapter(app, list, 2);
        // getItemViewType is called directly here, because the typeOf helper cannot index the -1
        // returned for a null message.
        assertEquals(-1, adapter.getItemViewType(0));
    }
}
