/*
 * Handles Tencent XG push callbacks; most result callbacks only log. A text message is parsed by
 * handleData into the shared messageData and msgId fields, then a TencentSaveThread checks msgId
 * against MessageDao under a class lock and passes new messages to PushManager2's listener with
 * source code 3. A message without a msgId skips that check, so it reaches the listener each time
 * and is never recorded. When PushManager2 reports push as disabled, status "9" is reported for
 * any message that has an id.
 */
package com.cylavik.im.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.cylavik.im.push.utils.PushLog;
import com.cylavik.im.push.PushManager2;
import com.cylavik.im.push.db.MessageDao;
import com.cylavik.im.push.db.MessageRecord;
import com.cylavik.im.push.model.MessageData;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentPushReceiver extends XGPushBaseReceiver {

    public static final String TAG = "TencentPushReceiver";

    /**
     * Created once and then overwritten field by field for each parsed message, so one object is
     * reused across messages.
     */
    private MessageData messageData;

    private Context mContext;

    /**
     * Set by handleData and read by the save thread and onTextMessage; it is empty when the custom
     * JSON has no "msgId" key.
     */
    private String msgId;

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        if (context == null || xgPushShowedResult == null) {
            return;
        }
        PushLog.i(TAG, "onNotifactionShowedResult=" + xgPushShowedResult.toString());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }

        PushLog.i(TAG, "onUnregisterResult=" + text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }

        PushLog.i(TAG, "onSetTagResult=" + text);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }

        PushLog.i(TAG, "onDeleteTagResult=" + text);
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        // 取消所有通知
        NotificationManager notifactionManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clicking or clearing one notification cancels every notification the app has shown.
        notifactionManager.cancelAll();
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action types other than clicked or deleted leave the logged text empty.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }

        PushLog.i(TAG, "onNotifactionClickedResult=" + text);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
        if (context == null || registerResult == null) {
            return;
        }
        String text = "";
        // Error code 0 means success; the token is only logged here.
        if (errorCode == 0) {
            text = registerResult.getToken();
            PushLog.i(TAG, "onRegisterResult 注册成功，token=" + text);
        } else {
            text = "注册失败错误码：" + errorCode;
            PushLog.i(TAG, "onRegisterResult " + text);
        }

    }

    private class TencentSaveThread extends Thread {

        @Override
        public void run() {
            if (mContext == null) return;

            MessageDao messageDao = new MessageDao(mContext.getApplicationContext());
            // The check and the insert both happen under the class lock, so concurrent threads for
            // the same msgId notify the listener once.
            synchronized (TencentPushReceiver.class) {
                // An empty msgId passes this test; for example two messages with no "msgId" key
                // are both delivered, and neither is recorded.
                if (TextUtils.isEmpty(msgId) || messageDao.getCountByMessageId(msgId) <= 0) {
                    PushLog.d(TAG, "腾讯信鸽处理透传消息msgId=" + msgId);
                    //插入数据
                    if (!TextUtils.isEmpty(msgId)) {
                        messageDao.insert(new MessageRecord(0, msgId, "" + System.currentTimeMillis()));
                    }
                    //handle action
                    if (PushManager2.getInstance().getPushListener() != null) {
                        PushManager2.getInstance().getPushListener().onMessageReceived(mContext, null, messageData, 3);
                    }
                } else {
                    PushLog.d(TAG, "msgId=" + msgId + "，已经处理过不做处理");
                }
            }
        }
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        mContext = context;
        // The context is stored before the null check, so it is kept even when the message is
        // null.
        if (xgPushTextMessage == null) return;

        String text = "收到消息:" + xgPushTextMessage.toString();

        PushLog.i(TAG, "onTextMessage=" + text);

        //获取自定义key-value
        handleData(xgPushTextMessage);


        // Started after handleData so the thread sees this message's msgId and messageData.
        new TencentSaveThread().start();//透传消息入库处理

        // Without a msgId there is nothing to report a status for.
        if (TextUtils.isEmpty(msgId)) return;

        if (!PushManager2.getInstance().isPushEnabled()) {
            PushManager2.getInstance().reportMessageStatus(msgId, "9");
        }
    }

    /**
     * Fields are updated only when the custom content is non-empty JSON; otherwise messageData and
     * msgId keep the values from the last message that parsed.
     */
    private MessageData handleData(XGPushTextMessage xgPushTextMessage) {
        if (messageData == null) {
            messageData = new MessageData();
        }
        String customData = xgPushTextMessage.getCustomContent();
        if (!TextUtils.isEmpty(customData)) {
            try {

                JSONObject object = new JSONObject(customData);

                messageData.title = xgPushTextMessage.getTitle();
                messageData.content = xgPushTextMessage.getContent();
                // optString gives "" when the key is missing, which later makes the save thread
                // skip its duplicate check.
                msgId = object.optString("msgId");

                messageData.data = customData;
                messageData.messageId = msgId;

                PushLog.d(TAG, "MessageData messageData=" + messageData);
                return messageData;
            } catch (JSONException e) {
                PushLog.e(TAG, "handleData exception " + e.getMessage());
                // The JSON constructor is the only call that throws here, so on failure the object
                // is returned with no fields changed.
                return messageData;
            }
        }
        return messageData;
    }
}
