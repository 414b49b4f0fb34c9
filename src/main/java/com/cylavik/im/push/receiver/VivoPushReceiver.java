/*
 * Handles vivo notification clicks by converting the notification's params map into a MessageData
 * and passing it to PushManager2's listener; the registration id callback does nothing.
 */
package com.cylavik.im.push.receiver;

import android.content.Context;

import com.cylavik.im.push.utils.PushLog;
import com.cylavik.im.push.PushManager2;
import com.cylavik.im.push.model.MessageData;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

import org.json.JSONObject;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    public static final String TAG = "VivoPushReceiver";

    private Context mContext;

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        mContext = context;

        if (PushManager2.getInstance().getPushListener() != null) {
            PushLog.d(TAG, "vivo getPushListener is not null");
            // The listener may receive null when the notification has no params or conversion
            // fails.
            PushManager2.getInstance().getPushListener().onMessageClicked(mContext, null, getMessageData(upsNotificationMessage));
        } else {
            PushLog.d(TAG, "vivo getPushListener is null");
        }
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
    }


    /**
     * Serializes the params map through JSONObject into data and takes messageId from its "msgId"
     * key, which is "" when absent; unlike the Xiaomi receiver, bubble is empty and extr is null.
     * Returns null for a null message, null params or any exception, which is logged.
     */
    public MessageData getMessageData(UPSNotificationMessage upsNotificationMessage) {

        if (upsNotificationMessage == null) return null;

        try {
            Map<String, String> params = upsNotificationMessage.getParams();

            JSONObject jsonObject = null;
            if (params != null) {
                jsonObject = new JSONObject(params);
                PushLog.d(TAG, "customJson=" + jsonObject.toString());
            }
            if (jsonObject == null) return null;
            MessageData messageData = new MessageData();
            messageData.title = upsNotificationMessage.getTitle();
            messageData.content = upsNotificationMessage.getContent();
            messageData.data = jsonObject.toString();
            messageData.bubble = "";
            messageData.extr = null;
            messageData.messageId = jsonObject.optString("msgId");

            PushLog.d(TAG, "MessageData messageData=" + messageData);

            return messageData;
        } catch (Exception e) {
            PushLog.d(TAG, "getMessageData exception " + e.getMessage());
        }

        return null;
    }
}
