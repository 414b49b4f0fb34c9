package com.cylavik.im.main.model.source.remote.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotification;

/** A new message while the app is in the background: a group's is notified under the group's name with the sender; own and muted ones are not. */
@RunWith(RobolectricTestRunner.class)
public class MessageProcessTest {

    private static ChatMsgEntity msg(long convId, int convType, long sender, String text) {
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setConvId(convId);
        msg.setConvType(convType);
        msg.setSenderId(sender);
        msg.setSenderName("Ann");
        msg.setMsgType(100);
        msg.setCmdId(1009);
        msg.setContent(text);
        msg.setMsgSvrId(9001L);
        return msg;
    }

    @Test
    public void aGroupMessageIsNotifiedUnderTheGroupOwnAndMutedOnesAreNot() {
        Application app = UiRun.agreedAndLoggedIn();
        NotificationUtil.getInstance().clearCounts();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        DataManager.getInstance().saveGroup(5L, new GroupEntity(5L, "Team", "team"));
        ConversationManager.getInstance().addConversation(5L, 2, "Team");
        ConversationManager.getInstance().addConversation(6L, 2, "Quiet").setMute(true);

        MessageProcess.getInstance().notifyNewMessage(msg(5L, 2, 42L, "mine"), true);
        MessageProcess.getInstance().notifyNewMessage(msg(6L, 2, 1001L, "muted"), true);
        assertEquals(0, shadowOf(manager).size());

        MessageProcess.getInstance().notifyNewMessage(msg(5L, 2, 1001L, "lunch?"), true);
        assertEquals(1, shadowOf(manager).size());
        ShadowNotification shown = shadowOf(shadowOf(manager).getAllNotifications().get(0));
        assertEquals("Team", shown.getContentTitle());
        assertEquals("Ann : lunch?", shown.getContentText().toString());
    }
}
