/*
 * Handles Getui push callbacks by saving the client id as the "g_token" push token and turning
 * each pass-through payload into a MessageData. A payload is parsed from JSON, reported through
 * PushManager and TrackParamUtil, and then handed to the registered push listener as a click when
 * it carries a message id. Getui can deliver the id through either of two callbacks, and both save
 * it in the same way.
 */
package com.torsavex.awesome.push.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torsavex.awesome.push.MessageData;
import com.torsavex.awesome.push.PushManager;
import com.torsavex.awesome.push.Util.TrackParamUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("intentSer", "onReceiveClientId -> " + "clientid = " + clientid);
        Log.i("GZPUSH_GETUI", "个推注册：" + clientid);
        // An empty id is reported with code -200, but it is still passed to saveToken below.
        if (TextUtils.isEmpty(clientid)) {
            TrackParamUtil.reportError("getui", "-200", "onReceiveClientId empty");
        }
        PushManager.getInstance().saveToken(clientid, "g_token", true);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        Log.e("intentSer", "onNotificationMessageArrived -> " + "msg = " + message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
        Log.e("intentSer", "onNotificationMessageClicked -> " + "msg = " + message);
    }

    @Override
    public void onReceiveDeviceToken(Context context, String clientid) {
        // Same handling as onReceiveClientId; only the error code for an empty id differs (-100
        // instead of -200).
        super.onReceiveDeviceToken(context, clientid);
        Log.i("GZPUSH_GETUI", "个推注册：" + clientid);
        if (TextUtils.isEmpty(clientid)) {
            TrackParamUtil.reportError("getui", "-100", "onReceiveDeviceToken empty");
        }
        PushManager.getInstance().saveToken(clientid, "g_token", true);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        TrackParamUtil.reportClassStart(GetuiIntentService.class.getSimpleName());
        // The payload bytes are decoded with the platform default charset.
        String payloadData = new String(gtTransmitMessage.getPayload());
        Log.i("GZPUSH_GETUI", "onReceiveMessageData：" + payloadData);
        MessageData messageData = deseiralize(payloadData);
        // 9 is the channel code this service passes for Getui messages; HuaweiMessagePushService
        // passes 4 for its own.
        PushManager.getInstance().uploadLaunchModel(messageData, 9);
        TrackParamUtil.reportMessageStep(GetuiIntentService.class.getSimpleName(), messageData);


        if (PushManager.getInstance().getPushListener() != null) {
            Log.d("intentSer", "个推接收者，触发点击");
            // The listener is called only for a non-null, non-empty messageId, so a payload that
            // failed to parse, or has no "push_message_id", is uploaded and tracked but never
            // reported as a click.
            if (messageData.messageId != null && messageData.messageId.length() != 0) {
                PushManager.getInstance().getPushListener().onMessageClicked(context, messageData);
            }

        }

    }

    /**
     * Returns a blank MessageData for an empty payload. A JSON parse error is swallowed and leaves
     * the object with whatever fields were set before it. optString yields "" for absent keys, so
     * {"push_message_id":"42","title":"Hi"} gives messageId "42", title "Hi", content "" and data
     * equal to the whole payload.
     */
    private MessageData deseiralize(String style) {
        MessageData messageData = new MessageData();
        try {
            if (!TextUtils.isEmpty(style)) {
                JSONObject jsonObject = new JSONObject(style);
                messageData.messageId = jsonObject.optString("push_message_id");
                messageData.title = jsonObject.optString("title");
                messageData.content = jsonObject.optString("message");
                // When "content" is present it becomes data; otherwise the raw payload string is
                // kept, so data is never left unset for valid JSON.
                if (jsonObject.has("content")) {
                    messageData.data =  jsonObject.optString("content");
                } else {
                    messageData.data =  style;
                }
                messageData.bubble = jsonObject.optString("badge");
                messageData.pushTimestamp = jsonObject.optString("push_timestamp");
                messageData.taskDes = jsonObject.optString("task_des");
                // extr keeps every top-level key, including the ones already copied into named
                // fields above.
                messageData.extr = jsonObjectToMap(jsonObject);
            }
        } catch (JSONException e) {
        }
        return messageData;
    }

    /**
     * Copies each top-level key with getString, which turns numbers, booleans and nested objects
     * into their text form. If getString throws, the loop stops and the map keeps only the keys
     * copied before the failure.
     */
    public Map<String, String> jsonObjectToMap(JSONObject jsonObject) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            Iterator iterator = jsonObject.keys();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                value = jsonObject.getString(key);
                result.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
