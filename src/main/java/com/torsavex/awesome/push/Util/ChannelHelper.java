/*
 * Registers the app's notification channels on API 26 and above; below that it does nothing. It
 * always creates the channel with id "push". When DeviceUtils.isOppoPushAvailable reports support,
 * it also creates a high-importance channel and a default-importance channel, sending all three in
 * one batch call.
 */
package com.torsavex.awesome.push.Util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class ChannelHelper {

    public static void createChannels(Context context) {
        // NotificationChannel and these manager methods exist only from API 26, so older devices
        // get no channels at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String defaultChannelId = "push";
            if (DeviceUtils.isOppoPushAvailable(context)) {
                List<NotificationChannel> channels = new ArrayList<NotificationChannel>();
                String channelIdHigh = "gz_importance_high_push";
                String channelNameHigh = "重要提醒";
                NotificationChannel channelHigh = new NotificationChannel(channelIdHigh, channelNameHigh, NotificationManager.IMPORTANCE_HIGH);

                String channelIdDefault = "gz_importance_default_push";
                String channelNameDefault = "默认通知";
                NotificationChannel channelDefault = new NotificationChannel(channelIdDefault, channelNameDefault, NotificationManager.IMPORTANCE_DEFAULT);

                String channelNamePush = "示例推送";
                // Uses the same "push" id as the else branch, so that channel exists whichever
                // branch runs.
                NotificationChannel channelPush = new NotificationChannel(defaultChannelId, channelNamePush, NotificationManager.IMPORTANCE_DEFAULT);
                channels.add(channelHigh);
                channels.add(channelDefault);
                channels.add(channelPush);
                manager.createNotificationChannels(channels);

            } else {
                String channelName = "示例推送";
                NotificationChannel channelPush = new NotificationChannel(defaultChannelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

                manager.createNotificationChannel(channelPush);
            }
        }
    }
}
