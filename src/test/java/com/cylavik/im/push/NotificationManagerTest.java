/*
 * Drives the push notification builder against the platform notification service shadow. A call
 * without message data posts nothing. With data, the title comes from the data, the text from the
 * arguments, and a tap sends a broadcast PendingIntent to the given receiver class. That broadcast
 * carries the message and the source type. Further tests check that two posts keep separate
 * notifications with separate tap payloads, and that the notification's channel is registered.
 */
package com.cylavik.im.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.cylavik.im.main.model.source.remote.core.push.NotificationClickReceiver;
import com.cylavik.im.push.model.MessageData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Push notifications: a message is posted with its own title (the given one only as fallback) and
 * a tap broadcasts the message and its source to the app's click receiver; no message, no post.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {

    @Test
    public void messageIsPostedWithTapGoingToClickReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        com.cylavik.im.main.model.source.remote.core.push.Notification notification =
                new com.cylavik.im.main.model.source.remote.core.push.Notification();

        // The fourth argument is the message data; null is the case that posts nothing.
        notification.showNotification(app, "fallback", "fallback text", null, 2, android.R.drawable.ic_dialog_info, NotificationClickReceiver.class);
        assertTrue(shadowOf(system).getAllNotifications().isEmpty());

        MessageData data = new MessageData();
        data.messageId = "m9";
        data.title = "Hi";
        // The data's title, Hi, replaces the title argument, while the text argument is used as
        // given.
        notification.showNotification(app, "fallback", "fallback text", data, 2, android.R.drawable.ic_dialog_info, NotificationClickReceiver.class);
        List<Notification> posted = shadowOf(system).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Hi", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("fallback text", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The shadow exposes whether the PendingIntent is a broadcast, and the intent saved in it.
        ShadowPendingIntent tap = shadowOf(posted.get(0).contentIntent);
        assertTrue(tap.isBroadcast());
        Intent sent = tap.getSavedIntent();
        assertEquals(NotificationClickReceiver.class.getName(), sent.getComponent().getClassName());
        // The message travels as a Serializable extra under push_data; source_type carries the
        // fifth argument, 2 here.
        assertEquals("m9", ((MessageData) sent.getSerializableExtra("push_data")).messageId);
        assertEquals(2, sent.getIntExtra("source_type", 0));
    }

    /** Two messages shown one after the other: a tap on the older one carries the older message. */
    @Test
    public void eachNotificationsTapCarriesItsOwnMessage() {
        Application app = RuntimeEnvironment.getApplication();
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        com.cylavik.im.main.model.source.remote.core.push.Notification notification =
                new com.cylavik.im.main.model.source.remote.core.push.Notification();
        MessageData first = new MessageData();
        first.messageId = "m1";
        MessageData second = new MessageData();
        second.messageId = "m2";

        notification.showNotification(app, "t", "c", first, 2, android.R.drawable.ic_dialog_info, NotificationClickReceiver.class);
        // Kept from before the second post so its intent can be checked afterwards.
        Notification older = shadowOf(system).getAllNotifications().get(0);
        notification.showNotification(app, "t", "c", second, 2, android.R.drawable.ic_dialog_info, NotificationClickReceiver.class);

        // Two entries mean the second post used a different notification id rather than replacing
        // the first.
        assertEquals(2, shadowOf(system).getAllNotifications().size());
        Intent sent = shadowOf(older.contentIntent).getSavedIntent();
        // PendingIntents that differ only in their extras count as the same to the platform.
        // Without a distinct request code the older tap could carry m2, so m1 here shows each tap
        // keeps its own message.
        assertEquals("m1", ((MessageData) sent.getSerializableExtra("push_data")).messageId);
    }

    /** A message is posted to a notification channel that exists, or Android 8+ drops it. */
    @Test
    public void messageIsPostedToAnExistingChannel() {
        Application app = RuntimeEnvironment.getApplication();
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MessageData data = new MessageData();
        data.messageId = "m3";

        new com.cylavik.im.main.model.source.remote.core.push.Notification()
                .showNotification(app, "t", "c", data, 2, android.R.drawable.ic_dialog_info, NotificationClickReceiver.class);

        // The channel id is read off the posted notification and must match a channel registered
        // with the service.
        String channelId = shadowOf(system).getAllNotifications().get(0).getChannelId();
        assertTrue(channelId != null && system.getNotificationChannel(channelId) != null);
    }
}
