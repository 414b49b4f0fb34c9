package com.cylavik.im.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cylavik.im.push.listener.IMPushListener;
import com.cylavik.im.push.model.MessageData;
import com.cylavik.im.push.receiver.MiPushReceiver;
import com.cylavik.im.push.utils.PushLog;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * The facade the vendor receivers under push/receiver and push/service talk to. It keeps no state
 * of its own: listener calls are handed on to the IMPushListener that PushManager holds, reports
 * and device binding go through PushManager, and the push switch is the one of the
 * com.torsavex.awesome push SDK.
 */
public class PushManager2 {

    private static final String TAG = "PushManager2";

    /**
     * Extra under which the Xiaomi SDK hands the clicked MiPushMessage to the activity it opens.
     */
    private static final String KEY_MESSAGE = "key_message";

    /**
     * What the vendor receivers report: arrivals, clicks, pass-through messages and state
     * changes. The Getui service reaches the same calls through getCallback().
     */
    public interface PushListener {
        void onIntentReceived(Context context, Intent intent);

        void onPushStateChanged(Context context);

        void onMessageArrived(Context context, Intent intent, MessageData messageData);

        void onNotificationArrived(Context context, Intent intent, MessageData messageData);

        void onMessageClicked(Context context, Intent intent, MessageData messageData);

        void onNotificationClicked(Context context, Intent intent, MessageData messageData);

        void onMessageReceived(Context context, Intent intent, MessageData messageData, int pushType);

        void onNotification(Context context, Intent intent, MessageData messageData);

        void onPassThrough(Context context, Intent intent, MessageData messageData, int pushType);
    }

    /**
     * Maps the vendor receivers' calls onto the app's IMPushListener: a shown or arrived
     * notification is a received message, a click is a click, a pass-through message keeps its
     * push type. Intents and state changes that carry no message are only logged.
     */
    private static class ListenerAdapter implements PushListener {
        private final IMPushListener listener;

        ListenerAdapter(IMPushListener listener) {
            this.listener = listener;
        }

        @Override
        public void onIntentReceived(Context context, Intent intent) {
            PushLog.d(TAG, "intent received: " + (intent == null ? null : intent.getAction()));
        }

        @Override
        public void onPushStateChanged(Context context) {
            PushLog.d(TAG, "push state changed");
        }

        @Override
        public void onMessageArrived(Context context, Intent intent, MessageData messageData) {
            listener.onMessageReceived(context, intent, messageData);
        }

        @Override
        public void onNotificationArrived(Context context, Intent intent, MessageData messageData) {
            listener.onMessageReceived(context, intent, messageData);
        }

        @Override
        public void onNotification(Context context, Intent intent, MessageData messageData) {
            listener.onMessageReceived(context, intent, messageData);
        }

        @Override
        public void onMessageClicked(Context context, Intent intent, MessageData messageData) {
            listener.onMessageClicked(context, intent, messageData);
        }

        @Override
        public void onNotificationClicked(Context context, Intent intent, MessageData messageData) {
            listener.onMessageClicked(context, intent, messageData);
        }

        @Override
        public void onMessageReceived(Context context, Intent intent, MessageData messageData, int pushType) {
            listener.onMessagePassThrough(context, intent, messageData, pushType);
        }

        @Override
        public void onPassThrough(Context context, Intent intent, MessageData messageData, int pushType) {
            listener.onMessagePassThrough(context, intent, messageData, pushType);
        }
    }

    private PushManager2() {
    }

    public static PushManager2 getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final PushManager2 instance = new PushManager2();
    }

    /**
     * Null until the app has set its listener on PushManager.
     */
    public PushListener getPushListener() {
        IMPushListener listener = PushManager.getInstance().getPushListener();
        return listener == null ? null : new ListenerAdapter(listener);
    }

    public PushListener getCallback() {
        return getPushListener();
    }

    /**
     * The account the app bound on PushManager (the user id), "" before that.
     */
    public String getAccount() {
        String uid = PushManager.getInstance().getUid();
        return uid == null ? "" : uid;
    }

    public String getUserAlias() {
        return getAccount();
    }

    /**
     * The Xiaomi registration id that MiPushReceiver keeps after a successful register.
     */
    public String getToken() {
        return MiPushReceiver.REG_ID;
    }

    public boolean isPushEnabled() {
        return com.torsavex.awesome.push.PushManager.getInstance().isNotifyEnabled();
    }

    public boolean isPushDisabled() {
        return !isPushEnabled();
    }

    /**
     * Arrivals are not reported while notifications are switched off.
     */
    public boolean isReportDisabled() {
        return isPushDisabled();
    }

    /**
     * Registers this device for the given value through PushManager's alias binding; an empty
     * value binds nothing.
     */
    public void bindToken(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            PushLog.d(TAG, "bindToken: nothing to bind");
            return;
        }
        PushManager.getInstance().bindAlias(context, value);
    }

    public void bindTokenWithType(Context context, String value, int pushType) {
        PushLog.d(TAG, "bindToken pushType=" + pushType);
        bindToken(context, value);
    }

    public void registerPush(Context context, String alias, int pushType) {
        bindTokenWithType(context, alias, pushType);
    }

    public void reportArrived(String messageId, String factory) {
        PushManager.getInstance().reportMessageStatus(messageId, factory);
    }

    public void reportMessageStatus(String messageId, String factory) {
        PushManager.getInstance().reportMessageStatus(messageId, factory);
    }

    public void reportStatus(String messageId, String factory) {
        PushManager.getInstance().reportMessageStatus(messageId, factory);
    }

    public void reportStatus(String messageId, int state) {
        PushManager.getInstance().reportStatus(messageId, state);
    }

    public void reportClicked(String messageId, int state) {
        PushManager.getInstance().reportStatus(messageId, state);
    }

    /**
     * The MiPushMessage the Xiaomi SDK put into the intent that opened the click activity, or
     * null when there is none.
     */
    public Object parsePushMessage(Intent intent) {
        if (intent == null) {
            return null;
        }
        Object message = intent.getSerializableExtra(KEY_MESSAGE);
        return message instanceof MiPushMessage ? message : null;
    }

    /**
     * The clicked Xiaomi message as MessageData, built the way MiPushReceiver builds it; null
     * without a message or without extras.
     */
    public MessageData parseMessageData(Intent intent) {
        return new MiPushReceiver().getMessageData((MiPushMessage) parsePushMessage(intent));
    }
}
