/*
 * Posts chat-message and notice notifications from one lazily created singleton. It tracks a badge
 * count and a stable notification id per conversation in concurrent maps, with ids drawn from an
 * atomic counter. On Android 8.0 or later, each post first creates its channel, which stores
 * channelId, then builds a fresh Notification.Builder on that channel and fills it. On older
 * versions, one shared NotificationCompat.Builder is refilled. These steps share the builder and
 * channel fields, so they run in that order under a lock on the class. clearCounts resets counts
 * and ids, and cancelAllNotifications also removes posted notifications.
 */
package com.cylavik.im.main.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.remote.core.push.BubbleManager;
import com.cylavik.im.push.PushManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationUtil {

    /**
     * Created once and reused for every pre-Oreo notification, so a field set by one notification
     * stays unless a later build overwrites it.
     */
    private NotificationCompat.Builder compatBuilder;
    /**
     * Replaced by getOreoBuilder for each Oreo-or-later notification, bound to the channel id
     * stored at that moment.
     */
    private Notification.Builder oreoBuilder;
    /**
     * Id of the channel most recently created; getOreoBuilder reads it.
     */
    private String channelId;
    /**
     * Badge count per conversation id, plus the key "432" for the notice notification.
     */
    private Map<String, Integer> badgeCounts = new ConcurrentHashMap<>();
    /**
     * Maps a conversation id to its notification id, so later messages of that conversation
     * replace its earlier notification.
     */
    private Map<String, Integer> notificationIds = new ConcurrentHashMap<>();
    /**
     * Source of notification ids; incrementAndGet makes the first id 1 after each reset.
     */
    private AtomicInteger notificationIdSeq = new AtomicInteger(0);
    private Context context;
    private NotificationManager notificationManager;

    public static NotificationUtil getInstance() {
        return SingletonHolder.getInstance();
    }

    private NotificationUtil() {
        context = MainApplication.getInstance();
        //获取系统消息管理器
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static class SingletonHolder {
        private static final NotificationUtil INSTANCE = new NotificationUtil();

        static NotificationUtil getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Creates the compat builder only when absent; buildCompatNotificationBuilder needs this to
     * have run first.
     */
    private void getCompatBuilder() {
        if (compatBuilder == null) {
            compatBuilder = new NotificationCompat.Builder(MainApplication.getInstance());
        }
    }

    // 每次按当前渠道重新创建
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void getOreoBuilder() {
        // Must follow createNotificationChannel so that the builder carries the intended channel
        // id.
        oreoBuilder = new Notification.Builder(context, channelId);
    }

    public void cancelAllNotifications() {
        // Counts and ids are reset before cancelling, so they are cleared even if the calls below
        // throw. Those failures are logged, not rethrown.
        clearCounts();
        try {
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }

            PushManager.getInstance().init(context);

            com.tencent.mars.xlog.Log.i("NotificationUtil", "同时调用MiPushClient.clearNotification、JPushInterface.clearAllNotifications");
        } catch (Exception e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace("NotificationUtil", e, "");
        }
    }

    public void clearCounts() {
        //清空角标个数和通知id
        badgeCounts.clear();
        notificationIds.clear();
        // After a reset, the next conversation gets id 1 again and badge counts restart from zero.
        notificationIdSeq.set(0);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel(boolean isVibrate, boolean isBreath, Uri sound, String channelId, String channelName, int importance) {
        // Stored here for the next getOreoBuilder call.
        this.channelId = channelId;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        // 判读是否可以绕过DND勿扰模式 DO NOT DISTURB
        notificationChannel.canBypassDnd();
        //开启指示灯
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(isVibrate);

        // The pattern is a 0 ms delay, 300 ms of vibration, then a 500 ms pause. An empty pattern
        // means no vibration.
        if (isVibrate) {
            //设置震动模式
            notificationChannel.setVibrationPattern(new long[]{0, 300, 500});
        } else {
            notificationChannel.setVibrationPattern(new long[]{});
        }

        // A null sound makes the channel silent; otherwise the given sound plays with default
        // audio attributes.
        if (!isBreath) {
            notificationChannel.setSound(null, null);
        } else {
            notificationChannel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }

        //Sets whether notifications posted to this channel appear on the lockscreen or not
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        //设置指示灯的颜色
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.canShowBadge();//检测是否支持角标
        notificationChannel.getGroup();
        notificationChannel.setBypassDnd(true);
        notificationChannel.shouldShowLights();

        //创建通知渠道
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Fills the builder made by the latest getOreoBuilder call and returns that same builder.
     * Calling this before any getOreoBuilder call throws, because the field is still null.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder buildOreoNotificationBuilder(String title, String body, Uri sound, boolean isVibrate, PendingIntent intent) {
        //设置小图标（通知栏左上角小图片）
        oreoBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)//设置标题（通知栏标题）
                .setContentText(body)//设置通知内容
                .setPriority(Notification.PRIORITY_HIGH) //设置优先级
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true) // 点击之后取消
                .setContentIntent(intent);

        oreoBuilder.setSound(sound);
        if (isVibrate) {
            oreoBuilder.setVibrate(new long[]{0, 300, 500});
        } else {
            oreoBuilder.setVibrate(null);
        }
        return oreoBuilder;
    }

    /**
     * Builds a notification with an empty title and text and only the app icon. On Oreo or later
     * it uses whichever channel was created last.
     */
    public Notification createPlaceholderNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getOreoBuilder();
            oreoBuilder.setContentTitle("")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher).setPriority(Notification.PRIORITY_HIGH);
            return oreoBuilder.build();
        } else {
            getCompatBuilder();
            compatBuilder.setContentTitle("")
                    .setContentText("").setSmallIcon(R.mipmap.ic_launcher).setPriority(Notification.PRIORITY_HIGH);
            return compatBuilder.build();
        }
    }

    /**
     * Requires getCompatBuilder to have run. Every varying field is set here because the builder
     * is shared across notifications.
     */
    public NotificationCompat.Builder buildCompatNotificationBuilder(String title, String body, Uri sound, boolean isVibrate, PendingIntent intent) {
        compatBuilder.setSmallIcon(R.mipmap.ic_launcher) //设置小图标（通知栏左上角小图标）
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)//设置标题（通知栏标题）
                .setContentText(body)//设置通知内容（通知栏内容）
                .setPriority(Notification.PRIORITY_HIGH) //设置优先级
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true)//点击之后取消
                .setContentIntent(intent);

        compatBuilder.setSound(sound);
        if (isVibrate) {
            compatBuilder.setVibrate(new long[]{0, 300, 500});
        } else {
            compatBuilder.setVibrate(null);
        }
        return compatBuilder;
    }

    /**
     * 会话消息的通知
     */
    public void showMessageNotification(String toId, Intent intent, String title, String body, Uri uri, boolean isVibrate, boolean bAlertVoice) {
        // A conversation id is required; an empty or null id posts nothing.
        if (TextUtils.isEmpty(toId))
            return;
        //显示角标个数
        int badgeCount = 0;
        if (badgeCounts.get(toId) != null) {
            badgeCount = badgeCounts.get(toId);
        }
        badgeCount = badgeCount + 1;
        // Example: a stored count of 2 and consumeTotalCount returning 3 give 2 + 1 + 3 = 6, which
        // is stored for the next message.
        int bubbleNum = BubbleManager.getInstance().consumeTotalCount();
        badgeCount = badgeCount + bubbleNum;
        badgeCounts.put(toId, badgeCount);

        // Only the first message of a conversation takes a new id. Later ones reuse it, so notify
        // replaces the earlier notification.
        if (!notificationIds.containsKey(toId)) {
            notificationIds.put(toId, notificationIdSeq.incrementAndGet());
        }
        // isVibrate here selects a broadcast PendingIntent when true and an activity PendingIntent
        // otherwise. It does not control vibration, which follows bAlertVoice below.
        PendingIntent pendingIntent = null;
        // The request code is the conversation's notification id; with FLAG_UPDATE_CURRENT, an intent
        // matching an earlier one of that conversation reuses that PendingIntent and replaces its
        // extras. FLAG_IMMUTABLE is required when targeting
        // Android 12 or later.
        if(isVibrate) {
            //广播跳转
             pendingIntent = PendingIntent.getBroadcast(context, notificationIds.get(toId), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationIds.get(toId), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification notification = null;
        String content = "";
        // Example: a count of 3 and body "hi" give "[3条]hi"; a count of 1 shows the body alone.
        if (badgeCount <= 1) {
            content = "";
        } else {
            content = "[" + badgeCount + "条]";
        }
        content = content + body;
        // The lock keeps channel creation, builder replacement and builder filling from
        // interleaving, since these steps share the builder and channelId fields.
        synchronized (NotificationUtil.class) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
                // bAlertVoice selects the sounding high-importance channel "channel_id_01" or the
                // silent default-importance "channel_id_02". It also drives the builder's sound
                // and vibration.
                if (bAlertVoice) {
                    createNotificationChannel(bAlertVoice, bAlertVoice, uri, "channel_id_01", "呱呱消息", NotificationManager.IMPORTANCE_HIGH);
                    getOreoBuilder();
                } else {
                    createNotificationChannel(bAlertVoice, bAlertVoice, uri, "channel_id_02", "呱呱消息静音通知", NotificationManager.IMPORTANCE_DEFAULT);
                    getOreoBuilder();
                }
                notification = buildOreoNotificationBuilder(title, content, bAlertVoice ? uri : null, bAlertVoice, pendingIntent).build();
            } else {
                getCompatBuilder();
                notification = buildCompatNotificationBuilder(title, content, bAlertVoice ? uri : null, bAlertVoice, pendingIntent).build();
            }

        }
        // The notification is handed to BubbleManager with the conversation badge and one more
        // than the current total.
        BubbleManager.getInstance().updateBadge(badgeCount, BubbleManager.getInstance().getTotalCount() + 1, notification);

        // The id is read again and posting is skipped if none is found. Reusing an id replaces
        // that notification, and an IllegalArgumentException from notify is logged.
        Integer netifyId = notificationIds.get(toId);
        if (netifyId != null && notificationManager != null) {
            try {
                notificationManager.notify(netifyId, notification);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                com.tencent.mars.xlog.Log.printErrStackTrace("NotificationUtil", e, "");
            }
        }
    }

    /**
     * 固定id(432)的通知，category为apvnotice时角标加一
     */
    public void showApvNotification(String title, String body, String toId, String category, int msgId, PendingIntent intent) {
        // Uses a fixed badge key and notification id 432, so each notice replaces the previous
        // one.
        int badgeCount = 0;
        if (badgeCounts.get("432") != null) {
            badgeCount = badgeCounts.get("432");
        }
        // Only category "apvnotice", in any letter case, adds one. Other categories keep the count
        // but still add the value from consumeTotalCount.
        if (!TextUtils.isEmpty(category) && "apvnotice".equalsIgnoreCase(category)) {
            badgeCount = badgeCount + 1;
        }
        int bubbleNum = BubbleManager.getInstance().consumeTotalCount();
        badgeCount = badgeCount + bubbleNum;
        badgeCounts.put("432", badgeCount);

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = null;
        // The ring setting decides the builder's sound and vibration, while the channel used is
        // always the sounding high-importance one.
        boolean bAlertVoice = RingAndVibrationUtils.getInstance().getRingEnabled();
        synchronized (NotificationUtil.class) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
                createNotificationChannel(true, true, uri, "channel_id_01", "呱呱消息", NotificationManager.IMPORTANCE_HIGH);
                getOreoBuilder();
                oreoBuilder = buildOreoNotificationBuilder(title, body, bAlertVoice ? uri : null, bAlertVoice, intent);
                notification = oreoBuilder.build();
            } else {
                getCompatBuilder();
                compatBuilder = buildCompatNotificationBuilder(title, body, bAlertVoice ? uri : null, bAlertVoice, intent);
                notification = compatBuilder.build();
            }
        }
        // The unread total passed to BubbleManager also rises by one only for "apvnotice".
        int unreadCount = BubbleManager.getInstance().getTotalCount();
        if (!TextUtils.isEmpty(category) && "apvnotice".equalsIgnoreCase(category)) {
            unreadCount = unreadCount + 1;
        }
        BubbleManager.getInstance().updateBadge(badgeCount, unreadCount, notification);

        notificationManager.notify(432, notification);
    }

}
