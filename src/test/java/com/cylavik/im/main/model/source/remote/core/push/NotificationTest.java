/*
 * Drives Notification.handleNotification as the push listener would and reads the results back
 * from Robolectric's NotificationManager and broadcast shadows. The first two tests post
 * pass-through pushes whose data JSON tells conversations apart. They check that pushes of one
 * conversation merge into a notification that counts them, that data which is not JSON shows
 * nothing, and that each notification keeps the tap intent of its own push. The third test sets
 * counts on the BubbleManager singleton and checks the launcher badge broadcast. Per-conversation
 * counts live in the NotificationUtil singleton, so each notification test clears them first.
 */
package com.cylavik.im.main.model.source.remote.core.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.push.model.MessageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

/** A pass-through push shown as PushListener shows it: one notification per conversation; the launcher badge. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * The title is always Ann, so the merged notification's title can be checked against a fixed
     * name; data carries the JSON that tells conversations apart.
     */
    private static MessageData push(String body, String data) {
        MessageData messageData = new MessageData();
        messageData.title = "Ann";
        messageData.content = body;
        messageData.data = data;
        return messageData;
    }

    /**
     * Each call uses a fresh Notification, so anything carried from one push to the next has to
     * live in shared state such as NotificationUtil's counts.
     */
    private static void show(Application app, MessageData data) {
        new Notification().handleNotification(app, "", "", data, 1, R.mipmap.ic_launcher, NotificationClickReceiver.class);
    }

    @Test
    public void pushesOfOneChatShareANotificationThatCountsThem() {
        // The app is put into its started state before any push is shown, as in the other push
        // tests.
        StartedData.start();
        Application app = RuntimeEnvironment.getApplication();
        // Counts survive between tests in the singleton; without clearing, an earlier push of the
        // same chat would turn the expected [2条] prefix into a higher count.
        NotificationUtil.getInstance().clearCounts();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The from field is itself a JSON string holding the uid, hence the doubled escaping:
        // after one parse, from is the text {"uid":"1001"}.
        String single = "{\"cmdId\":1007,\"from\":\"{\\\"uid\\\":\\\"1001\\\"}\"}";

        show(app, push("hi", single));
        show(app, push("again", single));
        show(app, push("to the group", "{\"cmdId\":1009,\"toId\":\"5005\"}"));
        // Data that is not JSON must produce no notification: four pushes end in two
        // notifications, one for the merged chat and one for the group.
        show(app, push("dropped", "not json"));

        assertEquals(2, shadowOf(manager).size());
        ShadowNotification first = shadowOf(shadowOf(manager).getNotification(1));
        assertEquals("Ann", first.getContentTitle());
        // The merged notification keeps the latest body and prefixes it with the count: after hi
        // and again the text is [2条]again.
        assertEquals("[2条]again", first.getContentText());
        assertEquals("to the group", shadowOf(shadowOf(manager).getNotification(2)).getContentText());
    }

    /** A tap on the older chat's notification opens that chat, not the chat that pushed last. */
    @Test
    public void eachChatsNotificationKeepsItsOwnTap() {
        StartedData.start();
        Application app = RuntimeEnvironment.getApplication();
        NotificationUtil.getInstance().clearCounts();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        show(app, push("hi", "{\"cmdId\":1007,\"from\":\"{\\\"uid\\\":\\\"1001\\\"}\"}"));
        show(app, push("to the group", "{\"cmdId\":1009,\"toId\":\"5005\"}"));

        // getSavedIntent unwraps the PendingIntent the notification would fire, so the push it
        // carries can be read back.
        Intent tapped = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent(); // the tap
        // Notification 1 belongs to the first chat; finding hi rather than to the group shows the
        // second push did not overwrite the first notification's intent.
        assertEquals("hi", ((MessageData) tapped.getSerializableExtra("push_data")).content);
    }

    /** The launcher badge shows the unread chats plus the approvals, and goes when nothing is unread. */
    @Test
    public void theBadgeCarriesChatsPlusApprovalsAndNoneRemovesIt() {
        com.cylavik.im.main.app.MainApplication app = com.cylavik.im.main.app.MainApplication.getInstance();
        // a home screen that takes the common badge broadcast
        android.content.ComponentName home = new android.content.ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        android.content.IntentFilter homeFilter = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        homeFilter.addCategory(android.content.Intent.CATEGORY_HOME);
        homeFilter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, homeFilter);
        // The receiver shares the home activity's package and listens for BADGE_COUNT_UPDATE, the
        // action lastBadge expects on the newest broadcast.
        android.content.ComponentName receiver = new android.content.ComponentName("com.example.launcher", "com.example.launcher.Badge");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new android.content.IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        BubbleManager bubbles = BubbleManager.getInstance();
        bubbles.setBaseCount(3); // unread chats, as the main screen counts them
        bubbles.setBadgeCount(2); // approvals waiting
        // The total passed on is the base count plus the badge count: 3 unread chats plus 2
        // approvals give 5.
        bubbles.updateBadge(0, bubbles.getTotalCount(), null);
        assertEquals(5, lastBadge(app));
        bubbles.setBaseCount(0);
        bubbles.setBadgeCount(0);
        // With both counts at zero a broadcast still goes out and carries 0, which is how the
        // badge is removed.
        bubbles.updateBadge(0, bubbles.getTotalCount(), null);
        assertEquals(0, lastBadge(app));
    }

    private static int lastBadge(com.cylavik.im.main.app.MainApplication app) {
        java.util.List<android.content.Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is read, so the earlier 5 cannot satisfy the later check for
        // 0.
        android.content.Intent last = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", last.getAction());
        // The default of -1 makes a broadcast without badge_count fail the assertions instead of
        // reading as 0.
        return last.getIntExtra("badge_count", -1);
    }
}
