/*
 * Turns an incoming push `MessageData` into a system notification. `handleNotification` parses the
 * data JSON for `cmdId`, and both of its branches call `showNotification`. That method builds a
 * click Intent carrying the `MessageData` and source type, derives a conversation id from the
 * JSON, and hands everything to `NotificationUtil`. The click target is
 * `NotificationClickReceiver`, so a tap is routed on to `PushJumpCenter`. `createBuilder` returns
 * null, and display goes through `NotificationUtil` instead.
 */
package com.cylavik.im.main.model.source.remote.core.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.push.NotificationManager;
import com.cylavik.im.push.model.MessageData;
import com.tencent.mars.xlog.Log;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类作为接收push消息统一处理逻辑
 */
public class Notification extends NotificationManager {

    private static final String TAG = Notification.class.getSimpleName();

    @Override
    public NotificationCompat.Builder createBuilder(PendingIntent pendingIntent, Context context) {
        return null;
    }

    /**
     * A null context or null messageData only logs and returns. Malformed JSON is caught and
     * logged, and no notification is shown.
     */
    public void handleNotification(Context context, String title, String content, MessageData messageData,
                                   int sourceType, int icon, Class<?> activityClass) {
        if (context == null) {
            Log.i(TAG, "handleNotification null == context");
            return;
        }

        if (messageData != null) {
            String data = messageData.data;
            Log.i(TAG, "handleNotification 自定义消息内容data=" + data);

            try {
                JSONObject messageJson = new JSONObject(data);
                Log.i(TAG, "parse messageJson");
                // A missing `cmdId` reads as 0, which takes the ordinary branch below.
                int cmdId = messageJson.optInt("cmdId", 0);
                Log.i(TAG, "doPushAction cmdId=" + cmdId);

                //判断是否工作台消息
                if(cmdId != 1016){
                    //普通消息~~~
                    Log.i(TAG, "正常的消息推送cmdId=" + cmdId);

                    // `NotificationClickReceiver` is passed as the Intent target, so tapping this
                    // notification reaches that receiver rather than an activity.
                    showNotification(context, cmdId, messageJson, "", "", messageData, sourceType, R.mipmap.ic_launcher, NotificationClickReceiver.class);
                }else {
                    //工作台风口的
                    Log.i(TAG, "工作台推送cmdId=" + cmdId);

                    Intent intent = new Intent(context, activityClass);
                    intent.putExtra("push_data", messageData);
                    intent.putExtra("source_type", sourceType);
                    showNotification(context, cmdId, messageJson, "", "", messageData, sourceType, R.mipmap.ic_launcher, NotificationClickReceiver.class);
                }
            } catch (Exception e) {
                Log.i(TAG, "parse message json exception");
                Log.printErrStackTrace(TAG, e, "");
            }
        } else {
            Log.i(TAG, "handleNotification null == messageData");
        }
    }


    /**
     * 普通消息推送通知
     */
    public void showNotification(Context context, int cmdId, JSONObject messageJson, String title, String content, MessageData messageData, int sourceType, int icon, Class<?> activityClass){
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The Intent targets whatever class the caller passes; both callers here pass
        // `NotificationClickReceiver`. It carries the full `MessageData` under `push_data` and the
        // source type under `source_type`.
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("push_data", messageData);
        intent.putExtra("source_type", sourceType);

        // `messageData` is dereferenced without a check; `handleNotification` only calls here
        // after confirming it is non-null.
        String contentTitle = messageData.title;
        String contentText = messageData.content;
        String data = messageData.data;
        String convId = resolveConvId(cmdId, messageJson);

        Log.i(TAG, "MessageData title=" + contentTitle);
        Log.i(TAG, "MessageData content=" + contentText);
        Log.i(TAG, "MessageData data=" + data);
        Log.i(TAG, "MessageData messageId=" + messageData.messageId);
        Log.i(TAG, "MessageData convId=" + convId);
        // The derived convId goes in as the first argument, so notifications that resolve to the
        // same convId reach `NotificationUtil` with the same id.
        NotificationUtil.getInstance().showMessageNotification(convId, intent, contentTitle, contentText, soundUri, true, true);
    }

    /**
     * 计算会话id
     */
    private String resolveConvId(int cmdId, JSONObject messageJson){
        // Derives a conversation id from `cmdId`. For 1009 it uses `toId`; for 1007 it uses `uid`
        // from the nested `from` JSON; for anything else it uses a random non-negative number.
        Random rand = new Random();
        String convId = "";
        // `optString` returns an empty string for a missing key, so a 1009 push without `toId`
        // yields "".
        String toId = messageJson.optString("toId");
        String fromStr = "";
        String uid = "";
        try {
            fromStr = messageJson.optString("from");
            // `from` is itself a JSON string. A missing or malformed `from` throws here, `uid`
            // stays "", and a 1007 push then gets an empty convId.
            JSONObject fromMsg = new JSONObject(fromStr);
            uid = fromMsg.optString("uid");
        } catch (JSONException e) {
            rand.nextInt(Integer.MAX_VALUE);
            Log.printErrStackTrace(TAG, e, "");
            e.printStackTrace();
            Log.i(TAG, "解析from json报错");
        }

        switch (cmdId){
            case 1009: //群聊
                convId = toId;
                Log.i(TAG, "群聊会话id使用toId=" + convId);
                break;

            case 1007: //单聊
                convId = uid;
                Log.i(TAG, "单聊会话id使用uid=" + convId);
                break;

                default:
                    // `convId` is still "" here, so the result is only digits, such as "482913".
                    // Other command ids therefore almost always get distinct ids.
                    convId = convId + rand.nextInt(Integer.MAX_VALUE);
                    break;

        }
        return convId;
    }
}
