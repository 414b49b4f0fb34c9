/*
 * Receives the Meizu push SDK callbacks. A registration status supplies the pushId, which is kept
 * in the static mMeizuToken and, when not empty, makes PushManager2 bind a token for the current
 * account. A notification click is turned into MessageData by getMessageData and passed to the
 * PushManager2 listener with no intent. The onMessage variants, notification arrival and deletion,
 * and the unregister, tag and alias callbacks only write log lines. onUpdateNotificationBuilder
 * sets the large and status bar icons from the library's drawables.
 */
package com.cylavik.im.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cylavik.im.push.PushManager2;
import com.cylavik.im.push.utils.PushLog;
import com.cylavik.im.push.model.MessageData;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.pushlib.R;

/**
 * 魅族自定义的消息接收方法
 * 启动service以后会收到的回调
 *
 */
public class MeizuPushReceiver extends MzPushMessageReceiver {
    private static final String TAG = "MeizuPushReceiver";
    /**
     * Empty until a registration status arrives; each status overwrites it, even with an empty
     * pushId.
     */
    public static String mMeizuToken = "";

    /**
     * 消息回调
     *
     * @param context 上下文
     * @param message 收到的消息
     */
    @Override
    public void onMessage(Context context, String message) {
        // Pass-through messages are only logged here and are not forwarded to the push listener.
        PushLog.debug(TAG, "onMessage " + message);
    }

    /**
     * 消息回调
     *
     * @param context 上下文
     * @param intent  收到的消息
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        PushLog.debug(TAG, "flyme3 onMessage ");
        // Logs the whole extras Bundle as text through Bundle.toString.
        String message = intent.getExtras().toString();
        PushLog.debug(TAG, "flyme3 onMessage " + message);
    }

    /**
     * 消息回调
     *
     * @param context        上下文
     * @param message        收到的消息
     * @param platformExtras 平台附加参数
     */
    @Override
    public void onMessage(Context context, String message,
                          String platformExtras) {
        // Logs the message with its platform extras; neither is parsed or forwarded.
        PushLog.debug(TAG, "onMessage " + message + " platformExtra "
                + platformExtras);
    }

    /**
     * 废弃, 使用 {@link #onRegisterStatus(Context, RegisterStatus)} 替代
     *
     * @param context 上下文
     * @param isok    是否成功
     */
    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean isok) {
        // Only logs the package name and the result flag.
        PushLog.debug(TAG, context.getPackageName() + " onUnRegister " + isok);
    }

    /**
     * 注册状态回调, 取得pushId作为token
     *
     * @param context
     * @param registerStatus
     */
    @Override
    public void onRegisterStatus(Context context,
                                 RegisterStatus registerStatus) {
        // A null status is ignored and leaves the previous token in place.
        if (registerStatus != null) {
            PushLog.debug(TAG, "onRegisterStatus " + registerStatus + " " + context.getPackageName());
            // Stored before the empty check, so a status without a pushId replaces any token held
            // from before.
            mMeizuToken = registerStatus.getPushId();
            if (!TextUtils.isEmpty(mMeizuToken)) {
                PushLog.debug(TAG, "魅族push token=" + mMeizuToken);
                // The call passes only the context and the account taken from PushManager2; the
                // token itself is not an argument.
                PushManager2.getInstance().bindToken(context, PushManager2.getInstance().getAccount());
            }
        }
    }

    /**
     * 废弃, 使用 {@link #onRegisterStatus(Context, RegisterStatus)} 替代
     *
     * @param context 上下文
     * @param pushid  标识该设备的pushid
     */
    @Override
    @Deprecated
    public void onRegister(Context context, String pushid) {
    }

    /**
     * 取消注册回调
     *
     * @param context
     * @param unRegisterStatus
     */
    @Override
    public void onUnRegisterStatus(Context context,
                                   UnRegisterStatus unRegisterStatus) {
        // Unregister results are only logged, and mMeizuToken keeps its value.
        PushLog.debug(TAG, "onUnRegisterStatus " + unRegisterStatus + " "
                + context.getPackageName());
    }

    /**
     * 设置标签回调
     *
     * @param context
     * @param subTagsStatus
     */
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        // Tag subscription results are only logged.
        PushLog.debug(TAG, "onSubTagsStatus " + subTagsStatus + " "
                + context.getPackageName());
    }

    /**
     * 设置别名回调
     *
     * @param context
     * @param subAliasStatus
     */
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        // Alias subscription results are only logged.
        PushLog.debug(TAG, "onSubAliasStatus " + subAliasStatus + " "
                + context.getPackageName());
    }

    /**
     * 用于控制通知栏的属性
     *
     * @param builder 构造器
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        //修改通知栏的大图标
        builder.setmLargIcon(R.drawable.ic_launcher);

        //修改通知栏的小图标
        builder.setmStatusbarIcon(R.drawable.mz_push_notification_small_icon);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // Arrival is only logged. Unlike a click, it is not passed to the listener, and no arrival
        // report is sent.
        PushLog.debug(TAG, "onNotificationArrived title=" + mzPushMessage.getTitle());
        PushLog.debug(TAG, "onNotificationArrived content=" + mzPushMessage.getContent());
        PushLog.debug(TAG, "onNotificationArrived selfDefineContentString="
                + mzPushMessage.getSelfDefineContentString());
    }

    /**
     * 通知栏点击回调
     *
     * @param context     上下文
     * @param mzPushMessage 收到的消息
     */
    @Override
    public void onNotificationClicked(Context context,
                                      MzPushMessage mzPushMessage) {
        PushLog.debug(TAG, "onNotificationClicked title=" + mzPushMessage.getTitle());
        PushLog.debug(TAG, "onNotificationClicked content=" + mzPushMessage.getContent());
        PushLog.debug(TAG, "onNotificationClicked selfDefineContentString="
                + mzPushMessage.getSelfDefineContentString());
        // Without a listener the click is only logged.
        if (PushManager2.getInstance().getPushListener() != null) {
            PushLog.debug(TAG, "onNotificationClicked getPushListener is not null");
            // This callback has no intent, so null is passed. getMessageData returns null only
            // when mzPushMessage is null.
            PushManager2.getInstance().getPushListener().onNotificationClicked(context,
                    null,
                    getMessageData(mzPushMessage));
        } else {
            PushLog.debug(TAG, "onNotificationClicked getPushListener is null");
        }
    }

    @Override
    public void onNotificationDeleted(Context context,
                                      MzPushMessage mzPushMessage) {
        // Deleted notifications are only logged.
        PushLog.debug(TAG, "onNotificationDeleted title=" + mzPushMessage.getTitle());
        PushLog.debug(TAG, "onNotificationDeleted content=" + mzPushMessage.getContent());
        PushLog.debug(TAG, "onNotificationDeleted selfDefineContentString="
                + mzPushMessage.getSelfDefineContentString());
    }

    /**
     * 推送开关状态回调
     *
     * @param context          上下文
     * @param pushSwitchStatus 推送开关状态
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    /**
     * 消息到达通知栏的回调
     *
     * @param context 上下文
     * @param message 收到的消息
     */
    @Override
    public void onNotifyMessageArrived(Context context, String message) {
        // Only logged; nothing is forwarded.
        PushLog.debug(TAG, "onNotifyMessageArrived messsage " + message);
    }

    /**
     * Copies title, content and the self-defined content string into a new MessageData. bubble is
     * empty, extr is null and messageId is always "0", so the listener cannot tell clicked
     * messages apart by id.
     */
    public MessageData getMessageData(MzPushMessage message) {
        // A null message yields null, which the click handler passes on to the listener as is.
        if (message == null) {
            return null;
        }
        MessageData messageData = new MessageData();
        messageData.title = message.getTitle();
        messageData.content = message.getContent();
        messageData.data = message.getSelfDefineContentString();
        messageData.bubble = "";
        messageData.extr = null;
        messageData.messageId = "0";
        PushLog.debug(TAG, "MessageData messageData=" + messageData);
        return messageData;
    }
}
