/*
 * Receives Xiaomi push callbacks and hands them to the listener held by PushManager2. Pass-through
 * messages are stored in instance fields, then a background MiPushSaveThread checks the
 * "push_message_id" extra against MessageDao and tells the listener only the first time it sees an
 * id. Click and arrival callbacks build a MessageData from the message extras through
 * getMessageData. On a successful "register" result, both command callbacks store the returned id
 * in REG_ID and ask PushManager2 to bind its token.
 */
package com.cylavik.im.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.cylavik.im.push.utils.PushLog;
import com.cylavik.im.push.PushManager2;
import com.cylavik.im.push.db.MessageDao;
import com.cylavik.im.push.db.MessageRecord;
import com.cylavik.im.push.model.MessageData;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

/**
 * 小米推送
 */
public class MiPushReceiver extends PushMessageReceiver {
    /**
     * Static, so it is shared by every receiver instance; set only when a "register" command
     * returns result code 0, to the first command argument.
     */
    public static String REG_ID;
    private String mMessage;
    private Context mContext;
    private MiPushMessage miPushMessage;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The save thread reads these fields when it runs rather than taking its own copies, so
        // both are set before the thread is started.
        mContext = context;
        this.miPushMessage = message;
        new MiPushSaveThread().start();
    }

    private class MiPushSaveThread extends Thread{

        @Override
        public void run() {
            // Returns without doing anything if the thread starts before a message and context
            // have been stored.
            if(miPushMessage == null || mContext == null)return;
           Map<String,String> params = miPushMessage.getExtra();
            // A message without extras has no "push_message_id", so it is neither recorded nor
            // passed to the listener.
            if(params != null){
                mMessage = miPushMessage.getContent();
                MessageDao messageDao = new MessageDao(mContext.getApplicationContext());
                if(messageDao.getCountByMessageId(params.get("push_message_id")) <= 0){
                    MessageData messageData = new MessageData();
                    messageData.title = miPushMessage.getTitle();
                    messageData.content = miPushMessage.getDescription();
                    messageData.data = miPushMessage.getContent();
                    messageData.bubble = params.get("badge");
                    messageData.extr = params;
                    messageData.messageId = params.get("push_message_id");
                    synchronized (MiPushReceiver.class) {
                        if(messageDao.getCountByMessageId(params.get("push_message_id")) <= 0){
                            // The record stores the message id with the current time in
                            // milliseconds, written as a decimal string.
                            messageDao.insert(new MessageRecord(0,params.get("push_message_id"),System.currentTimeMillis()+""));
                            if (PushManager2.getInstance().getPushListener() != null) {
                                // Source code 2 marks Xiaomi pass-through messages; the Tencent
                                // receiver passes 3 for its own.
                                PushManager2.getInstance().getPushListener().onMessageReceived(mContext, null,messageData,2);
                            }
                        }
                    }

                }
            }
        }
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushLog.d(MiPushReceiver.class.getSimpleName(),"onNotificationMessageClicked");
        if(message != null) {
            Map<String, String> params = message.getExtra();
            // Reports status 2 for the clicked id, when the message has extras. This happens even
            // when the content is empty and the listener is not told.
            if (params != null) {
                PushManager2.getInstance().reportStatus(params.get("push_message_id"), 2);
            }
            // The listener is told only when the payload content is non-empty, and getMessageData
            // returns null when the message has no extras.
            if (!TextUtils.isEmpty(message.getContent()) && PushManager2.getInstance().getPushListener() != null) {
                PushLog.d(MiPushReceiver.class.getSimpleName(), "onNotificationMessageClicked getPushListener is not null");
                PushManager2.getInstance().getPushListener().onMessageClicked(context, null, getMessageData(message));
            } else {
                PushLog.d(MiPushReceiver.class.getSimpleName(), "onNotificationMessageClicked getPushListener is null");
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {


        // The listener receives whatever getMessageData returns, which is null if the message has
        // no extras.
        if (message != null && PushManager2.getInstance().getPushListener() != null) {
            PushManager2.getInstance().getPushListener().onMessageArrived(context, null, getMessageData(message));
        }


        mMessage = message.getContent();
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        // The listener is told about a state change for every command result, before the command
        // is examined.
        if (PushManager2.getInstance().getPushListener() != null) {
            PushManager2.getInstance().getPushListener().onPushStateChanged(context);
        }

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are read by position only when they exist, so a short or null argument list
        // gives null instead of an exception.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 means success; on failure REG_ID keeps its earlier value.
            if (message.getResultCode() == 0L) {
                REG_ID = cmdArg1;


                PushLog.d("MiPushReceiver", "小米push token=" + REG_ID);

                // The token bound is the one PushManager2.getToken returns, not REG_ID passed
                // directly.
                PushManager2.getInstance().bindToken(context,PushManager2.getInstance().getToken());
            }
        } else if ("set-alias".equals(command)) {
            // Result codes map to a status: negative gives -1, zero gives 0, positive gives 1; for
            // example a code of 3 gives 1.
            int status = 1;
            if (message.getResultCode() < 0L) {
                status = -1;
            } else if (message.getResultCode() == 0L) {
                status = 0;
            }
        } else if ("unset-alias".equals(command)) {
            int status = 1;
            if (message.getResultCode() < 0L) {
                status = -1;
            } else if (message.getResultCode() == 0L) {
                status = 0;
            }
        } else if ("subscribe-topic".equals(command)) {
            int status = 1;
            if (message.getResultCode() < 0L) {
                status = -1;
            } else if (message.getResultCode() == 0L) {
                status = 0;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            int status = 1;
            if (message.getResultCode() < 0L) {
                status = -1;
            } else if (message.getResultCode() == 0L) {
                status = 0;
            }
        } else if ("accept-time".equals(command)) {
            message.getResultCode();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        if (PushManager2.getInstance().getPushListener() != null) {
            PushManager2.getInstance().getPushListener().onPushStateChanged(context);
        }

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Handles "register" the same way as onCommandResult, without the token log line.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                REG_ID = cmdArg1;

                PushManager2.getInstance().bindToken(context,PushManager2.getInstance().getToken());
            }
        }
    }

    /**
     * Returns null for a null message or one without extras; otherwise title comes from the title,
     * content from the description, data from the payload content, and bubble and messageId from
     * the "badge" and "push_message_id" extras.
     */
    public MessageData getMessageData(MiPushMessage miPushMessage) {

        if (miPushMessage == null) {
            return null;
        }


        Map<String, String> params = miPushMessage.getExtra();
        if (params != null) {
            MessageData messageData = new MessageData();
            messageData.title = miPushMessage.getTitle();
            messageData.content = miPushMessage.getDescription();
            messageData.data = miPushMessage.getContent();
            messageData.bubble = params.get("badge");
            messageData.extr = params;
            messageData.messageId = params.get("push_message_id");

            PushLog.d(MiPushReceiver.class.getSimpleName(), "MessageData messageData=" + messageData);
            return messageData;
        }
        return null;
    }

}
