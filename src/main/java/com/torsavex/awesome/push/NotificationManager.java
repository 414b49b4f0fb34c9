package com.torsavex.awesome.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.torsavex.awesome.push.Util.ChannelHelper;

import java.util.Random;

/**
 * Posts a push message as a notification: the subclass builds it (createBuilder), and a tap is
 * broadcast to the receiver class with the message as "push_data" and its source as "source_type".
 * isEnabled and openSettings are about the app's notifications (the context PushManager was
 * initialised with).
 */
public abstract class NotificationManager {

    public abstract NotificationCompat.Builder createBuilder(PendingIntent pendingIntent, Context context);

    /**
     * Nothing is posted without a context or a message. The message's title and content win over
     * the arguments when they are not empty.
     */
    public void showNotification(Context context, String title, String content, MessageData messageData, int sourceType, int smallIconRes, Class<?> receiverClass) {
        if (context == null || messageData == null) {
            return;
        }
        Intent intent = new Intent(context, receiverClass);
        intent.putExtra("push_data", messageData);
        intent.putExtra("source_type", sourceType);
        int id = new Random().nextInt(Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = createBuilder(pendingIntent, context);
        if (builder == null) {
            // The "push" channel that PushManager.init creates; created here too, with the same name.
            ChannelHelper.createChannels(context);
            builder = new NotificationCompat.Builder(context, "push").setSmallIcon(smallIconRes)
                    .setAutoCancel(true)
                    .setContentTitle(TextUtils.isEmpty(messageData.title) ? title : messageData.title)
                    .setContentText(TextUtils.isEmpty(messageData.content) ? content : messageData.content)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL);
        }
        ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    public static boolean isEnabled() {
        return NotificationManagerCompat.from(PushManager.getInstance().getContext()).areNotificationsEnabled();
    }

    public static void openSettings() {
        Context context = PushManager.getInstance().getContext();
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
