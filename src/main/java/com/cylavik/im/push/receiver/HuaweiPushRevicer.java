/*
 * Handles the push receiver callbacks by turning token, pass-through message and connection-state
 * events into Intents. callBack fans these out to the PushCallback objects added through the
 * static register methods. A new token is stored in mHwToken and, when not empty, triggers
 * PushManager2.bindToken with the current account. Each event is forwarded to the PushManager2
 * listener with a MessageData built from the "pushMsg" extra, and open or button-click events also
 * cancel the shown notification. CALLBACK_LOCK guards the shared list in register, unregister and
 * dispatch.
 */
package com.cylavik.im.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylavik.im.push.PushManager2;
import com.cylavik.im.push.utils.PushLog;
import com.cylavik.im.push.model.MessageData;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为自定义的消息接收方法
 * 启动service以后会收到的回调
 *
 */
public class HuaweiPushRevicer extends PushReceiver {
    public static final String TAG = "HuaweiPushRevicer";
    public static final String ACTION_UPDATEUI = "action.updateUI";
    /**
     * Used both as the intent action and as the extra key that carries the raw token.
     */
    public static final String ACTION_TOKEN = "action.updateToken";
    /**
     * Static, so the list is shared by every receiver instance; an ArrayList lets the same
     * callback appear more than once.
     */
    private static List<PushCallback> pushCallbacks = new ArrayList<PushCallback>();

    public interface PushCallback {
        void onIntent(Intent intent);
    }

    private static final Object CALLBACK_LOCK = new Object();
    public static String mHwToken = "";

    /**
     * Registering the same callback twice makes it receive each intent twice.
     */
    public static void registerPushCallback(PushCallback pushCallback) {
        synchronized (CALLBACK_LOCK) {
            pushCallbacks.add(pushCallback);
        }
    }

    /**
     * Removes a single occurrence, so a callback registered twice stays registered once.
     */
    public static void unRegisterPushCallback(PushCallback pushCallback) {
        synchronized (CALLBACK_LOCK) {
            pushCallbacks.remove(pushCallback);
        }
    }

    @Override
    //接收服务端返回的token
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        //发送intent给已注册的回调
        Intent intent = new Intent();
        intent.setAction(ACTION_TOKEN);
        intent.putExtra(ACTION_TOKEN, token);
        // The first intent carries the token under ACTION_TOKEN. The second is built fresh, so it
        // has no token extra and carries only a log line for the UI action.
        callBack(intent);
        intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("log", "belongId is:" + belongId + " Token is:" + token);
        callBack(intent);
        mHwToken = token;
        // An empty token is still stored but does not trigger binding.
        if (!TextUtils.isEmpty(mHwToken)) {
            PushLog.debug(TAG, "华为push token=" + mHwToken);
            PushManager2.getInstance().bindToken(context, PushManager2.getInstance().getAccount());
        }
        PushLog.debug(TAG, "onToken " + "belongId is:" + belongId + " Token is:" + token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // Any exception while decoding, such as a null array, goes to the catch, which sends a
            // log intent with the exception message instead.
            String content = new String(msg, "UTF-8");
            String str = "Receive a push pass message with the message:" + content;
            Intent intent = new Intent();
            intent.setAction(ACTION_UPDATEUI);
            intent.putExtra("log", "Receive a push pass message with the message:" + content);
            HuaweiPushRevicer.callBack(intent);
            PushLog.debug(TAG, "onPushMsg " + str);
        } catch (Exception e) {
            String content = "Receive push pass message, exception:" + e.getMessage();
            Intent intent = new Intent();
            intent.setAction(ACTION_UPDATEUI);
            intent.putExtra("log", "Receive push pass message, exception:" + e.getMessage());
            HuaweiPushRevicer.callBack(intent);
            PushLog.debug(TAG, "onPushMsg " + content);
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        String content = "";
        int notifyId = 0;
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);

            // Both opening a notification and tapping one of its buttons cancel it. notifyId 0
            // means no id was sent, so nothing is cancelled.
            if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
                PushLog.debug(TAG, "onEvent NOTIFICATION_OPENED or NOTIFICATION_CLICK_BTN");
                 notifyId = extras.getInt("pushNotifyId", 0);
                if (0 != notifyId) {
                     NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                     manager.cancel(notifyId);
                }
            }

        // The listener is called for every event type, not just opens, with an intent that carries
        // only the ACTION_UPDATEUI action.
        String pushMsg = extras.getString("pushMsg");
        if (PushManager2.getInstance().getPushListener() != null) {
            PushLog.debug(TAG, "onEvent getPushListener is not null");
            PushManager2.getInstance().getPushListener().onNotificationClicked(context,
                    intent,
                    getMessageData(pushMsg));
        } else {
            PushLog.debug(TAG, "onEvent getPushListener is null");
        }
            content = "Received event,notifyId:" + notifyId + " msg:" + pushMsg;
            PushLog.debug(TAG, "onEvent " + content);
            super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        String content = "The Push connection status is:" + pushState;
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("log", "The Push connection status is:" + pushState);
        HuaweiPushRevicer.callBack(intent);
        PushLog.debug(TAG, "onPushState " + content);
    }

    /**
     * Callbacks run while the lock is held, and null entries are skipped.
     */
    private static void callBack(Intent intent) {
        synchronized (CALLBACK_LOCK) {
            for (PushCallback callback : pushCallbacks) {
                if (callback != null)
                    callback.onIntent(intent);
            }
        }
    }

    /**
     * Expects "pushMsg" to be a JSON array and uses only its first element. For example,
     * [{"k":"v"}] gives data {"k":"v"} with empty title and content and messageId "0". An empty
     * string, an empty array or invalid JSON gives null.
     */
    public MessageData getMessageData(String pushMsg) {
        if (TextUtils.isEmpty(pushMsg)) {
            return null;
        }
        JSONArray msg = null;
        try {
            msg = new JSONArray(pushMsg);
            if (msg.length() > 0) {
                JSONObject data = msg.getJSONObject(0);
                MessageData messageData = new MessageData();
                messageData.title = "";
                messageData.content = "";
                messageData.data = data.toString();
                messageData.bubble = "";
                messageData.extr = null;
                messageData.messageId = "0";
                PushLog.debug(HuaweiPushRevicer.class.getSimpleName(), "MessageData messageData=" + messageData);
                return messageData;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
