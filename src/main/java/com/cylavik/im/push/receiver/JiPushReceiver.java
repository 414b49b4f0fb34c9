/*
 * Receives JPush broadcasts and routes them by action. Each intent is first parsed by handleData,
 * which fills the shared msgId and messageData from the EXTRA_EXTRA JSON. A registration binds the
 * token with type 5. A custom message reports arrival and starts JiPushSaveMessageTask to
 * deduplicate and deliver it. Received and opened notifications are reported and forwarded to the
 * PushManager2 listener, and other actions reach the listener as the raw intent. A catch-all logs
 * any exception.
 */
package com.cylavik.im.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cylavik.im.push.PushManager2;
import com.cylavik.im.push.utils.PushLog;
import com.cylavik.im.push.db.MessageDao;
import com.cylavik.im.push.db.MessageRecord;
import com.cylavik.im.push.model.MessageData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光自定义的消息接收方法
 * 启动service以后会收到的回调
 *
 */
public class JiPushReceiver extends BroadcastReceiver {
    private static final String TAG = JiPushReceiver.class.getSimpleName();
    /**
     * mContext and mIntent are kept for JiPushSaveMessageTask, which reads them after onReceive
     * returns.
     */
    private Context mContext;
    private Intent mIntent;
    /**
     * Holds the last parsed "msgId", or an empty string when the JSON lacked it; it is not cleared
     * between broadcasts.
     */
    private String msgId;
    MessageData messageData;
    private Bundle bundle;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            mContext = context;
            mIntent = intent;
            // An intent without extras leaves bundle null, the next line throws, and the catch
            // below logs it, so nothing is dispatched.
            bundle = intent.getExtras();
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Runs before the action checks so msgId is ready for the arrival and click reports.
            handleData(bundle, message);
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
                    .getAction())) {
                PushLog.debug(TAG, "极光push token="
                        + JPushInterface.getRegistrationID(context));
                PushManager2.getInstance().bindTokenWithType(context, PushManager2.getInstance().getAccount(), 5);
                if (PushManager2.getInstance().getPushListener() != null) {
                    PushManager2.getInstance().getPushListener().onIntentReceived(mContext, mIntent);
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                    .getAction())) {
                PushLog.debug(JiPushReceiver.class.getSimpleName(), "极光ACTION_MESSAGE_RECEIVED透传消息");
                if (!PushManager2.getInstance().isReportDisabled()) {
                    // msgId is whatever handleData last set, including an empty string, or a value
                    // from an earlier broadcast if this one had no parsable extra.
                    PushManager2.getInstance().reportArrived(msgId, "5");
                }
                new JiPushSaveMessageTask().start();
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
                    .equals(intent.getAction())) {
                PushLog.debug(JiPushReceiver.class.getSimpleName(), "极光ACTION_NOTIFICATION_RECEIVED");
                if (!PushManager2.getInstance().isReportDisabled()) {
                    PushManager2.getInstance().reportArrived(msgId, "5");
                }
                if (PushManager2.getInstance().getPushListener() != null) {
                    PushManager2.getInstance().getPushListener().onNotificationArrived(context, intent,
                            handleData(bundle, message));
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                    .getAction())) {
                PushLog.debug(JiPushReceiver.class.getSimpleName(), "极光ACTION_NOTIFICATION_OPENED通知消息");
                PushLog.debug(JiPushReceiver.class.getSimpleName(), "ACTION_NOTIFICATION_OPENED");
                // Clicks are reported with 3 and, unlike arrivals, regardless of isReportDisabled.
                PushManager2.getInstance().reportClicked(msgId, 3);
                if (PushManager2.getInstance().getPushListener() != null) {
                    PushLog.debug(JiPushReceiver.class.getSimpleName(), "ACTION_NOTIFICATION_OPENED getPushListener is not null");
                    PushManager2.getInstance().getPushListener().onNotificationClicked(context, intent,
                            handleData(bundle, message));
                } else {
                    PushLog.debug(JiPushReceiver.class.getSimpleName(), "ACTION_NOTIFICATION_OPENED getPushListener is null");
                }
            } else if (PushManager2.getInstance().getPushListener() != null) {
                PushManager2.getInstance().getPushListener().onIntentReceived(context, intent);
            }
        } catch (Exception e) {
            PushLog.debug(JiPushReceiver.class.getSimpleName(), "onReceive " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Title and content come from the bundle's own extras, while bubble, messageId and extr come
     * from the JSON. For example, {"msgId":"7","badge":"2"} gives messageId "7" and bubble "2". A
     * JSON error is swallowed and an empty message changes nothing, leaving earlier values in
     * place.
     */
    private MessageData handleData(Bundle bundle, String message) {
        if (messageData == null) {
            messageData = new MessageData();
        }
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject map = new JSONObject(message);
                msgId = map.optString("msgId");
                messageData.title = bundle.getString(JPushInterface.EXTRA_TITLE);
                messageData.content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                messageData.data = message;
                messageData.bubble = map.optString("badge");
                messageData.extr = jsonObjectToMap(map);
                messageData.messageId = msgId;
                PushLog.debug(JiPushReceiver.class.getSimpleName(), "MessageData messageData=" + messageData);
            } catch (JSONException e) {
            }
        }
        return messageData;
    }

    /**
     * Flattens the top-level keys into strings. getString converts numbers and nested objects to
     * text, so {"badge":2} becomes badge -> "2". A JSONException stops the loop and returns the
     * entries copied so far.
     */
    public Map<String, String> jsonObjectToMap(JSONObject jOnject) {
        Map<String, String> m = new HashMap<String, String>();
        String key;
        try {
            for (Iterator iterator = jOnject.keys(); iterator.hasNext(); ) {
                key = (String) iterator.next();
                m.put(key, jOnject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * Performs the same duplicate check as the Baidu receiver's task, but it locks
     * JiPushReceiver.class and passes the broadcast intent to the listener.
     */
    private class JiPushSaveMessageTask extends Thread {
        @Override
        public void run() {
            // mContext is set in onReceive before this task is started.
            MessageDao messagedao = new MessageDao(mContext.getApplicationContext());
            synchronized (JiPushReceiver.class) {
                // An empty msgId skips the lookup and the insert, so such messages are delivered
                // every time.
                if (TextUtils.isEmpty(msgId) || messagedao.getCountByMessageId(msgId) <= 0) {
                    PushLog.debug(TAG, "极光处理透传消息" + "msgId=" + msgId);
                    if (!TextUtils.isEmpty(msgId)) {
                        messagedao.insert(new MessageRecord(0, msgId, "" + System.currentTimeMillis()));
                    }
                    if (PushManager2.getInstance().getPushListener() != null) {
                        PushManager2.getInstance().getPushListener().onMessageReceived(
                                mContext,
                                mIntent,
                                messageData, 3);
                    }
                } else {
                    PushLog.debug(TAG, "msgId=" + msgId + "，已经处理过不做处理");
                }
            }
        }
    }
}
