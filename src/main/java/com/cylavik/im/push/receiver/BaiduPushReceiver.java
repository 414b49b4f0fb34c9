/*
 * Receives the push SDK's callbacks for this app. A successful bind stores the channel id in the
 * static mChannelId. A pass-through message is parsed by handleData into the instance fields msgId
 * and messageData. A background BaiduSaveMessageTask then checks the id against MessageDao,
 * records it and hands messageData to the PushManager2 listener, while onMessage reports the
 * arrival unless reporting is disabled. The tag, list and unbind callbacks only write log lines,
 * and notification arrival and clicks are ignored.
 */
package com.cylavik.im.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.cylavik.im.push.PushManager2;
import com.cylavik.im.push.utils.PushLog;
import com.cylavik.im.push.db.MessageDao;
import com.cylavik.im.push.db.MessageRecord;
import com.cylavik.im.push.model.MessageData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度自定义的消息接收方法,与复写
 * 启动service以后会收到的回调
 */
public class BaiduPushReceiver extends PushMessageReceiver {
    public static final String TAG = BaiduPushReceiver.class.getSimpleName();
    /**
     * Static, so other classes can read it without an instance. It stays null until the first bind
     * that returns error code 0, and a later failed bind keeps the old value.
     */
    public static String mChannelId;
    /**
     * Set by handleData from the "msgId" key. optString makes it an empty string when the key is
     * missing, and an empty value skips both the duplicate check and the arrival report.
     */
    private String msgId;
    /**
     * Created on first use and then reused, so each parsed message overwrites the fields of the
     * same object.
     */
    private MessageData messageData;
    /**
     * Kept so the background task, which takes no parameters, can reach the context.
     */
    private Context mContext;

    /**
     * 绑定请求的回调
     *
     * @param errorCode - 错误码. 0表示绑定成功
     * @param appid     - appid
     * @param userid    - 用户id
     * @param channelid - 通道id
     * @param requestId - 请求的id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userid, String channelid, String requestId) {
        if (errorCode == 0) {
            PushLog.info(TAG, "绑定成功" + ",baidu device token=" + channelid);
            // 记录唯一标识channelid
            mChannelId = channelid;
        }
    }

    /**
     * 接收到透传消息。
     *
     * @param context             上下文
     * @param message             消息。
     * @param customContentString 自定义内容。
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        mContext = context;
        // Must run before the task starts, because the task reads msgId and messageData from
        // fields rather than taking them as arguments.
        handleData(message);
        // The database lookup and the listener call run on a new thread, not the one delivering
        // this callback.
        new BaiduSaveMessageTask().start();
        // The report runs alongside the task and does not wait for its duplicate check.
        if (!TextUtils.isEmpty(msgId)) {
            if (!PushManager2.getInstance().isReportDisabled()) {
                PushManager2.getInstance().reportArrived(msgId, "8");
            }
        }
    }

    /**
     * Deduplicates a pass-through message by msgId and, when it is new, records it and passes
     * messageData to the push listener with type 3.
     */
    private class BaiduSaveMessageTask extends Thread {
        @Override
        public void run() {
            if (mContext == null) return;
            MessageDao messagedao = new MessageDao(mContext.getApplicationContext());
            // Locking the class object makes the count check and the insert one step across all
            // tasks of this receiver, so two deliveries of the same id cannot both see a count of
            // zero.
            synchronized (BaiduPushReceiver.class) {
                // Example: msgId "" dispatches without recording, so messages without an id are
                // never deduplicated. A first "m1" gives count 0, is inserted and dispatched; a
                // second "m1" gives count 1 and falls to the else branch.
                if (TextUtils.isEmpty(msgId) || messagedao.getCountByMessageId(msgId) <= 0) {
                    PushLog.debug(TAG, "百度处理透传消息" + "msgId=" + msgId);
                    if (!TextUtils.isEmpty(msgId)) {
                        messagedao.insert(new MessageRecord(0, msgId, "" + System.currentTimeMillis()));
                    }
                    if (PushManager2.getInstance().getPushListener() != null) {
                        // This callback has no intent, so null is passed in its place.
                        PushManager2.getInstance().getPushListener().onMessageReceived(
                                mContext,
                                null,
                                messageData, 3);
                    }
                } else {
                    PushLog.debug(TAG, "msgId=" + msgId + "，已经处理过不做处理");
                }
            }

        }
    }

    /**
     * 接收到通知点击的处理。
     *
     * @param context             上下文
     * @param title               标题
     * @param description         内容
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
    }

    /**
     * 接收到通知到达的处理。
     *
     * @param context             上下文
     * @param title               标题
     * @param description         内容
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经设置成功;非0表示所有tag的设置均失败。
     * @param successTags 设置成功的tag
     * @param failTags   设置失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        PushLog.info(TAG, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags 成功删除的tag
     * @param failTags   删除失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        PushLog.info(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        PushLog.info(TAG, responseString);

    }

    /**
     * 解绑的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        PushLog.info(TAG, responseString);
        if (errorCode == 0) {
            PushLog.info(TAG, "解绑成功" );
        }
    }

    /**
     * Reads the "custom_content" object from the message JSON and copies notifyTitle,
     * notifyContent, msgId and the whole object into the shared messageData.
     */
    private MessageData handleData(String message) {
        if (messageData == null) {
            messageData = new MessageData();
        }
        try {
            if (!TextUtils.isEmpty(message)) {
                // getJSONObject throws JSONException when the key is absent or not an object,
                // which lands in the catch below.
                JSONObject map = new JSONObject(message).getJSONObject("custom_content");
                if (map != null) {
                    // getString throws if notifyTitle or notifyContent is missing. Fields already
                    // assigned keep their new values, and the rest, including msgId, keep the
                    // previous message's values.
                    messageData.title = map.getString("notifyTitle");
                    messageData.content = map.getString("notifyContent");
                    msgId = map.optString("msgId");
                    // data holds only the custom_content object re-serialized, not the full
                    // message.
                    messageData.data = map.toString();
                    messageData.messageId = msgId;
                }
                PushLog.debug(TAG, "MessageData messageData=" + messageData);
            }
        } catch (JSONException e) {
            PushLog.error(TAG, "handleData exception " + e.getMessage());
        }
        // The shared instance is returned even after a parse error; onMessage ignores the return
        // value.
        return messageData;
    }
}
