/*
 * Two background-notification checks. The first feeds notifyNewMessage an own message, a muted one
 * and a regular group message, then counts the notifications and reads the title and text of the
 * one shown. The second marks the app as in the background and sends an approval push through
 * onPushRequest. It then fires the notification's tap intent and hands the started intent to a
 * main presenter whose view records the goToNewApprove call. Background state is restored in
 * finally.
 */
package com.cylavik.im.main.model.source.remote.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cylavik.im.MarsManager;
import com.cylavik.im.main.app.ApiServer;

import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.activity.MainPresenter;
import com.cylavik.im.main.presenter.contract.activity.MainContract;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.pigeon.protocol.protobuf.W2GPush;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotification;

import java.util.Arrays;

/**
 * A new message while the app is in the background: a group's is notified under the group's name with the sender; own and muted ones are not.
 * An approval push (1016) is notified, and its tap opens the main screen with what it routes to the approval.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageProcessTest {

    /**
     * Builds a message that differs only in conversation, type, sender and text; the sender name
     * is always "Ann" and the server id is always 9001.
     */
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
        // Resets the notification counts so counts left by earlier code cannot affect what this
        // test sees.
        NotificationUtil.getInstance().clearCounts();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The group is saved under the name "Team", which is the title expected later.
        DataManager.getInstance().saveGroup(5L, new GroupEntity(5L, "Team", "team"));
        ConversationManager.getInstance().addConversation(5L, 2, "Team");
        // Conversation 6 is muted, so a message in it must not raise a notification.
        ConversationManager.getInstance().addConversation(6L, 2, "Quiet").setMute(true);

        // Sender 42 with the text "mine" is the own-message case, which must stay silent.
        MessageProcess.getInstance().notifyNewMessage(msg(5L, 2, 42L, "mine"), true);
        MessageProcess.getInstance().notifyNewMessage(msg(6L, 2, 1001L, "muted"), true);
        // Neither the own message nor the muted one has shown anything yet.
        assertEquals(0, shadowOf(manager).size());

        MessageProcess.getInstance().notifyNewMessage(msg(5L, 2, 1001L, "lunch?"), true);
        assertEquals(1, shadowOf(manager).size());
        // Only one notification exists, so index 0 is the group message.
        ShadowNotification shown = shadowOf(shadowOf(manager).getAllNotifications().get(0));
        assertEquals("Team", shown.getContentTitle());
        // The text is formed as the sender name, a spaced colon and the content: "Ann" and
        // "lunch?" give "Ann : lunch?".
        assertEquals("Ann : lunch?", shown.getContentText().toString());
    }

    @Test
    public void anApprovalPushInTheBackgroundIsNotifiedAndItsTapOpensTheApproval() throws Exception {
        Application app = UiRun.agreedAndLoggedIn();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push has to be handled as a background one; finally calls setForeground so later
        // tests do not inherit this state.
        MarsManager.setBackground();
        try {
            String content = new JSONObject().put("title", "Leave").put("content", "Ann asks for leave")
                    .put("noticeType", "apvnotice").put("linkType", "2").put("approveStatus", "todo")
                    .put("securityLevel", "1").put("nodeId", "n1").put("flowId", "f1").put("flowName", "Leave flow").toString();
            // The push carries the app name and the JSON content built above.
            MessageProcess.getInstance().onPushRequest(W2GPush.W2GPushRequest.newBuilder().setMsgid(77L)
                    .setAppName("Approvals").setContent(content).build());
            // Lets tasks posted to the main looper run so the notification is posted before it is
            // looked up.
            ShadowLooper.idleMainLooper();
            Notification shown = shadowOf(manager).getNotification(432);
            assertEquals("Leave", shadowOf(shown).getContentTitle());

            // Sending the content PendingIntent stands in for the user's tap, and the resulting
            // activity start is recorded by the shadow application.
            shown.contentIntent.send(); // the tap
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            ApiServer.Calls calls = new ApiServer.Calls();
            MainPresenter presenter = new MainPresenter();
            presenter.attachView(calls.view(MainContract.View.class));
            // The presenter reads the intent the tap started, so the check covers what the
            // notification packed into it.
            presenter.handlePushExtra(opened);
            // The recorded arguments are approveStatus, nodeId and flowId, then an empty fourth
            // value, then flowName and securityLevel, all taken from the JSON content above.
            assertEquals("[todo, n1, f1, , Leave flow, 1]", Arrays.toString(calls.waitFor("goToNewApprove")));
            // Detaches the view it attached, so the presenter no longer reports to the recording
            // view.
            presenter.detachView();
        } finally {
            MarsManager.setForeground();
        }
    }
}
