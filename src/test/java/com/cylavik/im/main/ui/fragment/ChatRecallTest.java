/*
 * Stores a sent text message in conversation 21 and opens that chat. It then feeds the push parser
 * a recall push that names the message's server id, and waits for the chat list's last row to
 * become the control-message row. The message must be in ConversationManager before ChatActivity
 * starts, so that the opened list already holds the row the recall replaces.
 */
package com.cylavik.im.main.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.remote.core.parser.RecallPushMessageParser;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.pigeon.protocol.protobuf.MessageRecallPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A recall: the recall push (which the sender's own link gets too) turns the message in the open chat into the recall notice at once. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecallTest {

    @Test
    public void aRecalledMessageShowsAsTheRecallNotice() throws Exception {
        UiRun.started();
        ChatMsgEntity sent = new ChatMsgEntity();
        sent.setConvId(21L);
        sent.setConvType(1);
        sent.setMsgType(100);
        sent.setSenderId(42L);
        sent.setMsgSvrId(501L);
        sent.setCreateTime(System.currentTimeMillis());
        sent.setContent("Wrong chat, sorry");
        ConversationManager.getInstance().addConversation(21L, 1, "Peer").getChatMsgEntityList().add(sent);
        // The intent names conversation 21 of type 1, the one just registered, so the activity
        // shows the stored message.
        ChatActivity chat = UiRun.start(ChatActivity.class, new Intent().putExtra("conversation_id", 21L)
                .putExtra("conversation_name", "Peer").putExtra("conversatino_type", 1));
        String notice = "{\"recall\":{\"content\":\"你撤回了一条消息\",\"extra\":\" 重新编辑\",\"rawContent\":\"Wrong chat, sorry\"},\"recallMsgId\":501}";
        // The push names message 501 both in its recallMsgId field and inside the JSON notice. It
        // comes from sender 42 in chat 21 and is stamped one millisecond after the message's own
        // creation time.
        new RecallPushMessageParser().parse(MessageRecallPush.MessageRecallPushRequest.newBuilder().setMsgid(1501L).setFrom("42")
                .setFromName("Me").setChatId("21").setContent(notice).setRecallMsgId(501L).setTimestamp(sent.getCreateTime() + 1).build().toByteArray());
        ListView list = chat.findViewById(R.id.chat_content);
        // The result is polled for because the parse's effect reaches the list later. The expected
        // text is the notice's content followed by its extra, whose leading space separates the
        // two.
        assertTrue(UiRun.waitUntil(() -> {
            TextView row = list.getChildCount() == 0 ? null : list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_control_msg);
            return row != null && "你撤回了一条消息 重新编辑".equals(row.getText().toString());
        }));
    }
}
