/*
 * Turns the push SDK's callbacks into MessageData for the listener held by PushManager. A
 * pass-through message is stored in fields and handled by XPushThread, which reports it with
 * channel 2 and saves its push_message_id through MessageDao so the listener hears each id once.
 * Arrived and clicked notifications are converted by getMessageData and forwarded at once. A
 * successful register command puts the id in the static REG_ID and passes it to
 * PushManager.saveToken; other command results only update instance fields.
 */
package com.torsavex.awesome.push.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torsavex.awesome.push.MessageData;
import com.torsavex.awesome.push.PushManager;
import com.torsavex.awesome.push.Util.TrackParamUtil;
import com.torsavex.awesome.push.db.Message;
import com.torsavex.awesome.push.db.MessageDao;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class MiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "GZPUSH_MiPushReceiver";

    /**
     * Written by onReceivePassThroughMessage just before XPushThread starts, and read by its run
     * method.
     */
    private Context mContext;
    private MiPushMessage miPushMessage;

    private String mMessage;

    private String mTopic;

    private String mAlias;

    private String mUserAccount;

    private String mStartTime;

    private String mEndTime;

    /**
     * Static, so the latest registration id outlives any receiver instance. It changes only when a
     * register result code is 0, and it takes the first command argument.
     */
    public static String REG_ID;

    /**
     * Keeps the raw content as data, without the unwrapping getMessageData applies. No timestamp
     * or task description is read.
     */
    private class XPushThread extends Thread {

        public void run() {

            if(miPushMessage==null||mContext==null){
                return;
            }
            Map<String, String> extra = miPushMessage.getExtra();
            if(extra!=null){
                // This report runs before the duplicate check, so an id already in the DAO is
                // reported again while the listener stays silent.
                PushManager.getInstance().reportMessageClick(extra.get("push_message_id"), 2);
                mMessage = miPushMessage.getContent();
                MessageDao messageDao = new MessageDao(mContext.getApplicationContext());
                // The unlocked count is a quick pre-check, and it is repeated under the class lock
                // so two workers with the same id cannot both save and notify. For example, two
                // copies of one id arrive together: the first saves inside the lock, and the
                // second then counts 1 and stops.
                if(messageDao.countByMessageId(extra.get("push_message_id"))<=0){
                    MessageData data = new MessageData();
                    data.title = miPushMessage.getTitle();
                    data.content = miPushMessage.getDescription();
                    data.data = miPushMessage.getContent();
                    data.bubble = extra.get("badge");
                    data.extr = extra;
                    data.messageId = extra.get("push_message_id");
                    synchronized (MiPushReceiver.class) {
                        if(messageDao.countByMessageId(extra.get("push_message_id"))<=0){
                            // The id is saved before the listener runs, so it stays marked as seen
                            // even if the listener throws.
                            messageDao.saveMessage(new Message(0,extra.get("push_message_id"),System.currentTimeMillis()+""));
                            if (PushManager.getInstance().getPushListener() != null) {
                                PushManager.getInstance().getPushListener().onMessagePassThroughReceived(mContext, data, 2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unwraps a payload with a top-level _jmsgid_ key by returning m_content.n_extras.content, and
     * returns anything else unchanged. For example,
     * {"_jmsgid_":1,"m_content":{"n_extras":{"content":"x"}}} gives "x", while {"a":1} comes back
     * as the same string. Null or empty input returns before parsing.
     */
    private String toGZData(String jimesage) {

        if (jimesage == null || jimesage.length() == 0) {
            return jimesage;
        }
        JSONObject jsonObject = JSON.parseObject(jimesage);
        if (jsonObject.containsKey("_jmsgid_")) {
            JSONObject jsonObject1 = jsonObject.getJSONObject("m_content");
            if (jsonObject1 != null && jsonObject1.containsKey("n_extras")) {
                return jsonObject1.getJSONObject("n_extras").getString("content");
            }
        }
        return jimesage;
    }

    /**
     * Follows the same _jmsgid_ / m_content / n_extras path as toGZData but returns the n_extras
     * object. It returns null for empty input or when any step is absent.
     */
    private JSONObject getNExtras(String jimesage){
        if (TextUtils.isEmpty(jimesage)) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(jimesage);
        if (jsonObject.containsKey("_jmsgid_")) {
            JSONObject jsonObject1 = jsonObject.getJSONObject("m_content");
            if (jsonObject1 != null && jsonObject1.containsKey("n_extras")) {
                return jsonObject1.getJSONObject("n_extras");
            }
        }
        return null;
    }

    /**
     * Returns null when the message or its extras map is null. Otherwise the description becomes
     * content, the unwrapped content becomes data, and badge and push_message_id come from the
     * extras. The content string is parsed once by each helper.
     */
    public MessageData getMessageData(MiPushMessage miPushMessage){
        MessageData messageData = null;
        if(miPushMessage==null){
            return messageData;
        }
        Map<String, String> extra = miPushMessage.getExtra();
        if(extra!=null){
            messageData = new MessageData();
            messageData.title = miPushMessage.getTitle();
            messageData.content = miPushMessage.getDescription();
            messageData.data = toGZData(miPushMessage.getContent());
            JSONObject nExtras = getNExtras(miPushMessage.getContent());
            // Timestamp and task description are filled only for wrapped content.
            if(nExtras!=null){
                messageData.pushTimestamp = nExtras.getString("push_timestamp");
                messageData.taskDes = nExtras.getString("task_des");
            }
            messageData.bubble = extra.get("badge");
            messageData.extr = extra;
            messageData.messageId = extra.get("push_message_id");
        }
        return messageData;
    }


    /**
     * Only stores the message and starts XPushThread. Reporting, de-duplication and the listener
     * call all happen on that thread.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mContext = context;
        miPushMessage = message;
        // 在后台线程处理透传消息
        new XPushThread().start();
        // Only the first non-empty value among topic, alias and user account is copied, and the
        // other two fields keep their earlier values. The other message callbacks follow the same
        // rule.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

    }

    /**
     * Any non-null message gets a launch report with channel 2 and a trace step. onMessageClicked
     * runs only when the raw content is non-empty, and it receives null when the message has no
     * extras.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        TrackParamUtil.reportClassStart(MiPushReceiver.class.getSimpleName());
        Log.i(TAG, "小米message:" + JSON.toJSON(message));
        if(message!=null){
            MessageData messageData = getMessageData(message);
            PushManager.getInstance().uploadLaunchModel(messageData, 2);
            TrackParamUtil.reportMessageStep(MiPushReceiver.class.getSimpleName(), messageData);
            if (!TextUtils.isEmpty(message.getContent())) {
                if (PushManager.getInstance().getPushListener() != null) {
                    PushManager.getInstance().getPushListener().onMessageClicked(context, messageData);
                }
            }
        }
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    /**
     * Records REG_ID only on success. Token saving and failure reporting happen in
     * onCommandResult.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        PushManager.getInstance().getPushListener();
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                REG_ID = cmdArg1;
            }
        }
    }


    /**
     * On arrival this makes the same reportMessageClick call with channel 2 as XPushThread.
     * onMessageReceived gets getMessageData's result, which is null when there are no extras.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if(message!=null){
            if (message.getExtra() != null) {
                PushManager.getInstance().reportMessageClick(message.getExtra().get("push_message_id"), 2);
            }
            if (PushManager.getInstance().getPushListener() != null) {
                PushManager.getInstance().getPushListener().onMessageReceived(context, getMessageData(message));
            }
        }
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }


    /**
     * Only a failed register is reported, passing the code as a string together with the reason.
     * Other failed commands leave their fields unchanged.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        PushManager.getInstance().getPushListener();
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Each argument is null when the list is missing or too short. Only accept-time reads the
        // second, as the end time.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                REG_ID = cmdArg1;
                Log.i(TAG, "小米注册： " + REG_ID);
                PushManager.getInstance().saveToken(REG_ID,"mi_token",true);
            } else {
                TrackParamUtil.reportError("xiaomi",String.valueOf(message.getResultCode()),message.getReason());
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }


}
