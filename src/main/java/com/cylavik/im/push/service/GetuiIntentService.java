/*
 * Receives callbacks from the Getui push SDK and turns pass-through payloads into MessageData for
 * the app's PushManager2 callback. onReceiveMessageData acknowledges the message, then hands the
 * decoded payload to handleData, which fills the shared fields msgId, messageData and mPassThrough
 * that the rest of the method reads right after. Pass-through messages go to a background thread
 * that drops duplicates by msgId through MessageDao before calling onPassThrough; other messages
 * call onNotification on the calling thread. A new client id re-registers push under the stored
 * user alias, and command results and notification events are only logged.
 */
package com.cylavik.im.push.service;

import android.content.Context;
import android.text.TextUtils;

import com.cylavik.im.push.PushManager2;
import com.cylavik.im.push.db.MessageDao;
import com.cylavik.im.push.db.MessageRecord;
import com.cylavik.im.push.model.MessageData;
import com.cylavik.im.push.utils.PushLog;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives callbacks from the Getui push service. Per-message state lives in instance fields that
 * handleData fills, and the pass-through thread is handed its own msgId and messageData.
 */
public class GetuiIntentService extends GTIntentService {
    private static final String TAG = GetuiIntentService.class.getSimpleName();
    private static int cnt;
    private Context mContext;
    private boolean mPassThrough = true;
    private String msgId;
    private MessageData messageData;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        PushLog.info(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // Stored so PassThroughThread can reach a Context after this method has returned; each
        // message overwrites it.
        this.mContext = context;
        gtTransmitMessage.getAppid();
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        String pkgName = gtTransmitMessage.getPkgName();
        String cid = gtTransmitMessage.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        if (payload == null) {
            PushLog.error(TAG, "receiver payload = null");
        } else {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            // handleData must run before the lines below, because they read the msgId, messageData
            // and mPassThrough it has just set.
            if (handleData(data) == null) {
                return;
            }
            PushLog.debug(TAG, "mPassThrough=" + mPassThrough);
            if (mPassThrough) {
                PushLog.debug(TAG, "控制透传消息的显示，跳转");
                // The thread gets its own copies of msgId and messageData because the next message
                // overwrites these fields.
                new PassThroughThread(msgId, messageData).start();
            } else {
                PushLog.debug(TAG, "通知消息，跳转逻辑可以在这处理");
                if (PushManager2.getInstance().getCallback() != null) {
                    PushManager2.getInstance().getCallback().onNotification(context, null, messageData);
                }
            }
            // Runs for both branches, right after dispatch starts, so a pass-through message is
            // reported before its thread has checked it for duplicates. It is skipped when the
            // payload had no msgId or push is disabled.
            if (!TextUtils.isEmpty(msgId) && !PushManager2.getInstance().isPushDisabled()) {
                PushManager2.getInstance().reportStatus(msgId, "6");
            }
        }
    }

    /**
     * Runs the duplicate check and the pass-through callback off the calling thread, because both
     * go through the message database.
     */
    private class PassThroughThread extends Thread {
        private final String msgId;
        private final MessageData messageData;

        PassThroughThread(String msgId, MessageData messageData) {
            this.msgId = msgId;
            this.messageData = messageData;
        }

        @Override
        public void run() {
            // Built from the application context.
            MessageDao messageDao = new MessageDao(mContext.getApplicationContext());
            // Locking on the class object makes the count check and the insert one step for every
            // thread in the process, so two deliveries of the same msgId cannot both see a count
            // of 0.
            synchronized (GetuiIntentService.class) {
                // A message with an empty msgId is always dispatched and never recorded, so it can
                // never be caught as a duplicate.
                if (TextUtils.isEmpty(msgId) || messageDao.getCountByMessageId(msgId) <= 0) {
                    PushLog.debug(TAG, "个推处理透传消息msgId=" + msgId);
                    if (!TextUtils.isEmpty(msgId)) {
                        // The record's time is the current epoch milliseconds, stored as a string.
                        messageDao.insert(new MessageRecord(0, msgId, System.currentTimeMillis() + ""));
                    }
                    if (PushManager2.getInstance().getCallback() != null) {
                        PushManager2.getInstance().getCallback().onPassThrough(mContext, null, messageData, 3);
                    }
                } else {
                    PushLog.debug(TAG, "msgId=" + msgId + "，已经处理过不做处理");
                }
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PushLog.error(TAG, "onReceiveClientId -> push token = " + clientId);
        if (!TextUtils.isEmpty(clientId)) {
            // Registration uses the alias PushManager2 already holds, and only when the SDK
            // delivers a non-empty client id.
            PushManager2.getInstance().registerPush(context, PushManager2.getInstance().getUserAlias(), 6);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        PushLog.info(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        PushLog.info(TAG, "onReceiveCommandResult -> " + gtCmdMessage);
        // Each action code handled here is paired with a cast to the command subclass its handler
        // takes. Any other code is ignored.
        switch (gtCmdMessage.getAction()) {
            case 10009:
                setTagResult((SetTagCmdMessage) gtCmdMessage);
                break;
            case 10010:
                bindAliasResult((BindAliasCmdMessage) gtCmdMessage);
                break;
            case 10011:
                unbindAliasResult((UnBindAliasCmdMessage) gtCmdMessage);
                break;
            case 10006:
                feedbackResult((FeedbackCmdMessage) gtCmdMessage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        PushLog.info(TAG, "onNotificationMessageArrived -> appid = " + gtNotificationMessage.getAppid() + "\ntaskid = " + gtNotificationMessage.getTaskId() + "\nmessageid = " + gtNotificationMessage.getMessageId() + "\npkg = " + gtNotificationMessage.getPkgName() + "\ncid = " + gtNotificationMessage.getClientId() + "\ntitle = " + gtNotificationMessage.getTitle() + "\ncontent = " + gtNotificationMessage.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        PushLog.info(TAG, "onNotificationMessageClicked -> appid = " + gtNotificationMessage.getAppid() + "\ntaskid = " + gtNotificationMessage.getTaskId() + "\nmessageid = " + gtNotificationMessage.getMessageId() + "\npkg = " + gtNotificationMessage.getPkgName() + "\ncid = " + gtNotificationMessage.getClientId() + "\ntitle = " + gtNotificationMessage.getTitle() + "\ncontent = " + gtNotificationMessage.getContent());
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMessage) {
        String sn = setTagCmdMessage.getSn();
        String code = setTagCmdMessage.getCode();

        PushLog.info(TAG, "settag result sn = " + sn + ", code = " + code);
    }

    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();
        PushLog.info(TAG, "bindAlias result sn = " + sn + ", code = " + code);
    }

    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();
        PushLog.info(TAG, "unbindAlias result sn = " + sn + ", code = " + code);
    }

    /**
     * Only logs the fields of the feedback result; nothing is stored or passed on.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskId = feedbackCmdMsg.getTaskId();
        String actionId = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        PushLog.info(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskId + "\nactionid = " + actionId + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    /**
     * Parses the JSON payload into the shared messageData, which is created anew for each
     * message.
     */
    private MessageData handleData(String data) {
        // The field is replaced before parsing, so after a failed parse it holds a new, mostly
        // empty object rather than the previous message's data.
        messageData = new MessageData();
        // For an empty string, or JSON that fails to parse, null is returned and the message is
        // not dispatched.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                //消息ID
                msgId = jsonObject.optString("msgId");
                // getString throws when notifyTitle or notifyContent is missing, and the message
                // is then not dispatched.
                messageData.title = jsonObject.getString("notifyTitle");
                messageData.content = jsonObject.getString("notifyContent");
                // Keeps the raw JSON text so the callback receives every field, including ones not
                // copied out here.
                messageData.data = data;
                messageData.bubble = jsonObject.optString("badge");
                // Defaults to true when the key is missing or not a boolean. For example,
                // {"passThrough":false} sends the message down the onNotification path.
                mPassThrough = jsonObject.optBoolean("passThrough", true);
                messageData.messageId = msgId;
                PushLog.debug(TAG, "mPassThrough=" + mPassThrough + "，MessageData messageData=" + messageData);
            } catch (JSONException e) {
                PushLog.error(TAG, "handleData exception " + e.getMessage());
                return null;
            }
        }
        // An empty string is the only case that gets here with nothing parsed, and it returns
        // null.
        return TextUtils.isEmpty(data) ? null : messageData;
    }
}
