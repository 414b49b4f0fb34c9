/*
 * Builds and posts a single push notification whose tap is delivered as a broadcast to a chosen
 * receiver class. showNotification packs the MessageData and source type into the broadcast Intent
 * and wraps it in an immutable PendingIntent. It then asks createBuilder for the notification
 * builder and posts the result. createBuilder uses the title, content and channel given to the
 * constructor, not the title and content passed to showNotification.
 */
package com.torsavex.beetle.mp.bsl.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.torsavex.awesome.push.MessageData;
import com.torsavex.awesome.push.NotificationManager;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.galaxy.common.base.Common;

import java.util.Random;

public class CustomNotificationManager extends NotificationManager {
    private final String title;
    private final String content;
    private final String channelId;

    public CustomNotificationManager(String title, String content, String channelId) {
        this.title = title;
        this.content = content;
        this.channelId = channelId;
    }

    /**
     * Builds an auto-cancelling notification on the constructor's channel. Its expanded big-text
     * style repeats the content.
     */
    public NotificationCompat.Builder createBuilder(PendingIntent pendingIntent, Context context) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(content);
        IGlobalService globalService = Common.getService(IGlobalService.class);
        // The global config supplies a resource name, not an id.
        String small_icon_url = globalService.getGlobalConfig().getNotificationSmallIcon();
        // getIdentifier returns 0 when the package has no mipmap with that name.
        int iconrs = context.getResources().getIdentifier(small_icon_url, "mipmap", context.getPackageName());
        return new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setSmallIcon(iconrs)
                .setWhen(System.currentTimeMillis())
                .setStyle(bigTextStyle)
                ;
    }

    /**
     * Shows nothing when context is null or messageData is null. smallIconRes and the title and
     * content arguments are used only by the fallback builder.
     */
    public void showNotification(Context context, String title, String content, MessageData messageData, int sourceType, int smallIconRes, Class<?> receiverClass) {
        if (context == null) {
            return;
        }
        android.app.NotificationManager notifyMgr = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, receiverClass);
        intent.putExtra("push_data", messageData);
        intent.putExtra("source_type", sourceType);
        if (messageData != null) {
            String dataTitle = messageData.title;
            String dataContent = messageData.content;
            // One random value in the range 0 to Integer.MAX_VALUE - 1 serves as both the
            // PendingIntent request code and the notification id. As a result, each post gets its
            // own PendingIntent, carrying its own extras, instead of matching an earlier one.
            int id = new Random().nextInt(Integer.MAX_VALUE);
            // Android 12 and later require the mutability to be stated explicitly. Immutable is
            // enough because the receiver only reads the extras.
            int flags = PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, flags);
            NotificationCompat.Builder builder = createBuilder(pendingIntent, context);
            // If createBuilder returns null, a plain builder is used instead. It prefers the
            // message's own title and content and falls back to the arguments when those are empty
            // or null.
            if (builder == null) {
                builder = new NotificationCompat.Builder(context).setSmallIcon(smallIconRes)
                        .setAutoCancel(true)
                        .setContentTitle(TextUtils.isEmpty(dataTitle) ? title : dataTitle)
                        .setContentText(TextUtils.isEmpty(dataContent) ? content : dataContent)
                        .setContentIntent(pendingIntent)
                        .setDefaults(NotificationCompat.DEFAULT_ALL);
            }
            Notification notification = builder.build();
            notifyMgr.notify(id, notification);
        }
    }
}
