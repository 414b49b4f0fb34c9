package com.cylavik.im.main.model.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.local.database.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's mute of me, landing while the group chat is open, locks its input box and the unmute opens it; muted
 * while a manager, the loss of the role locks it, the mute kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CtrlMsgUtilsTest {

    /** A group's id, in the app's group range. */
    private static final long TEAM = 185551202665060031L;

    @Test
    public void aMuteOfMeLocksTheOpenGroupChatsInput() {
        Application app = UiRun.started();
        GroupEntity group = new GroupEntity(TEAM, "G31", "g31");
        group.setGroupOwnerId(777L);
        group.getUserList().add(42L);
        group.getUserList().add(777L);
        DataManager.getInstance().saveGroup(TEAM, group);
        List<GroupAndMemberTable> rows = new ArrayList<>();
        for (long member : new long[] {42L, 777L}) {
            GroupAndMemberTable row = new GroupAndMemberTable();
            row.setGroupId(TEAM);
            row.setMemberId(member);
            row.setMuteStatus(0);
            rows.add(row);
        }
        DBManager.getInstance().saveAll(GroupAndMemberTable.class, rows);
        ConversationManager.getInstance().addConversation(TEAM, 2, "G31");
        ChatActivity chat = UiRun.start(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("conversation_id", TEAM).putExtra("conversation_name", "G31").putExtra("conversatino_type", 2));
        View input = chat.findViewById(R.id.et_sendmessage);
        assertTrue(input.isEnabled());

        tell(43);
        assertFalse(input.isEnabled());
        tell(44);
        assertTrue(input.isEnabled());
        tell(39);
        tell(43);
        tell(40);
        assertFalse(input.isEnabled());
    }

    /** The owner (777) tells the group a control message of this type naming me (42). */
    private static void tell(int type) {
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setConvId(TEAM);
        msg.setConvType(2);
        msg.setSenderId(777L);
        msg.setMsgType(type);
        msg.setContent("{\"uids\":[\"42\"]}");
        CtrlMsgUtils.getInstance().dispatchCtrlMsg(msg);
        ShadowLooper.idleMainLooper();
    }
}
