/*
 * Posts a system notification for a push message; tapping it sends a broadcast to the given
 * receiver class carrying the message and its source type. Subclasses supply the builder through
 * createBuilder. When it returns null, a default builder on the "push" channel is used, which
 * prefers the message's own title and text over the passed ones. Nothing is posted when the
 * context or the message data is null.
 */
package com.cylavik.im.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.cylavik.im.push.model.MessageData;
import com.torsavex.awesome.push.Util.ChannelHelper;

import java.util.Random;

public abstract class NotificationManager {
    /**
     * Returning null here makes showNotification fall back to its default builder.
     */
    public abstract NotificationCompat.Builder createBuilder(PendingIntent pi, Context context);

    public void showNotification(Context context, String title, String content, MessageData data, int from, int iconRes, Class<?> receiver) {
        if (context == null) {
            return;
        }
        android.app.NotificationManager notificationManager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, receiver);
        intent.putExtra("push_data", data);
        intent.putExtra("source_type", from);
        if (data != null) {
            String title2 = data.title;
            String content2 = data.content;
            // A random non-negative id, so each message usually gets its own notification rather
            // than replacing the previous one.
            int notifyId = new Random().nextInt(Integer.MAX_VALUE);
            // The notification id is used as the request code, so each notification keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT sets its extras to this message's data.
            PendingIntent pi = PendingIntent.getBroadcast(context, notifyId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder nBuilder = createBuilder(pi, context);
            if (nBuilder == null) {
                // The "push" channel that the push library creates at init; created here too.
                ChannelHelper.createChannels(context);
                nBuilder = new NotificationCompat.Builder(context, "push")
                        .setSmallIcon(iconRes)
                        .setAutoCancel(true)
                        .setContentTitle(!TextUtils.isEmpty(title2) ? title2 : title)
                        .setContentText(!TextUtils.isEmpty(content2) ? content2 : content)
                        .setContentIntent(pi)
                        .setDefaults(Notification.DEFAULT_ALL);
            }
            notificationManager.notify(notifyId, nBuilder.build());
        }

    }
}
