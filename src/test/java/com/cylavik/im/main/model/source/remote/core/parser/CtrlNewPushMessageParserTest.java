package com.cylavik.im.main.model.source.remote.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.pigeon.protocol.protobuf.CtrlPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A group's change told over the long link (a control message, command 1036) while the group's chat is open: its
 * line shows in the chat and the change is kept on the group; a handover shows its line to the new owner, who owns
 * the group from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class CtrlNewPushMessageParserTest {

    private static final long GROUP = 185551202665070001L;

    private ChatActivity chat;

    @Before
    public void setUp() {
        Application app = UiRun.started();
        UserEntity owner = new UserEntity();
        owner.setUin(7L);
        owner.setName("Wang Fang");
        owner.setStatus(1);
        DataManager.getInstance().cacheAllUser(7L, owner);
        GroupEntity group = new GroupEntity(GROUP, "Team", "team");
        group.setGroupOwnerId(7L);
        group.setAtallEnable(1);
        DataManager.getInstance().saveGroup(GROUP, group);
        ConversationManager.getInstance().addConversation(GROUP, 2, "Team");
        chat = UiRun.start(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("conversation_id", GROUP)
                .putExtra("conversation_name", "Team").putExtra("conversatino_type", 2));
    }

    /** The control message as the long link pushes it: from the owner, in the group's chat. */
    private static void pushed(long msgId, int type, String content) {
        assertTrue(new CtrlNewPushMessageParser().parse(CtrlPush.CtrlPushRequest.newBuilder().setMsgid(msgId).setFrom("7")
                .setGroup(GROUP).setChatId(GROUP).setChatType(2).setType(type).setContent(content).setServerSeq(msgId)
                .setTimestamp(System.currentTimeMillis()).build().toByteArray()));
    }

    /** Whether the open chat shows a row with this text, scrolled down to its newest rows. */
    private boolean shows(String text) {
        ListView rows = chat.findViewById(R.id.chat_content);
        rows.setSelection(rows.getCount() - 1);
        ShadowLooper.idleMainLooper();
        return find(rows, text);
    }

    private static boolean find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPushedChangeShowsItsLineInTheOpenChatAndIsKept() throws InterruptedException {
        pushed(5001L, 9, "0");
        assertTrue(UiRun.waitUntil(() -> shows("群管理员关闭了群成员@所有人通知提醒")));
        assertEquals(0, (int) DataManager.getInstance().getGroup(GROUP).getAtallEnable());
    }

    @Test
    public void aHandoverToMeShowsItsLineAndMakesMeTheOwner() throws InterruptedException {
        pushed(5002L, 6, "42");
        assertTrue(UiRun.waitUntil(() -> shows("Wang Fang已将群主身份转移给你")));
        assertTrue(GroupManagerHelper.getInstance().isOwner(GROUP));
    }
}
