/*
 * Turns a notification-click intent into a MessageData, reports it, and then closes. onCreate
 * calls handleOpenClick, which tries the intent's sources in a fixed order and hands the payload
 * to handleVivoData, handleXiaomiData or handleData. That order is the vivo_push_messageId/key1
 * extras, a MiPushMessage under key_message, honorUrl, the data URI, JMessageExtra, and finally
 * JSON under extras. The first source with data wins and also sets mProviderId. onCreate then
 * passes the result and mProviderId to PushManager, the tracking util and any listener, and
 * onResume finishes the activity.
 */
package tech.cylavik.component.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.push.MessageData;
import com.torsavex.awesome.push.PushManager;
import com.torsavex.awesome.push.Util.MiUtil;
import com.torsavex.awesome.push.Util.TrackParamUtil;
import com.torsavex.awesome.push.bean.JiMessageContent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends Activity {
    private String TAG = "GZPUSH_OpenClickActivity";
    // 公用消息字段
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    /**
     * Keys of the envelope JSON read in the last step of handleOpenClick; n_extras holds a nested
     * JSON string that handleData parses.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    /**
     * Set by whichever handleOpenClick branch produced data and passed to uploadLaunchModel; it
     * stays 0 if no branch assigned it.
     */
    private int mProviderId;

    /**
     * Unlisted codes such as 5, 6 or 7 fall back to jpush, the same as 0.
     */
    private String getPushSDKName(byte whichPushSDK) {
        switch (whichPushSDK) {
            case 0:
                return "jpush";
            case 1:
                return "xiaomi";
            case 2:
                return "huawei";
            case 3:
                return "meizu";
            case 4:
                return "oppo";
            case 8:
                return "fcm";
            default:
                return "jpush";
        }
    }

    /**
     * 解析标准数据
     */
    private MessageData handleData(String data, String title, String content) {
        // optString gives an empty string for absent keys, so only empty or malformed data leaves
        // the result bare. In that case title and content are also unset, because they are
        // assigned only after the JSON parses. Every top-level key is also copied into extr.
        MessageData messageData = new MessageData();
        Log.d(TAG, "规范数据格式");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String latestMsgId = jsonObject.optString("push_message_id");
                messageData.title = title;
                messageData.content = content;
                messageData.data = jsonObject.optString("content");
                messageData.bubble = jsonObject.optString("badge");
                messageData.pushTimestamp = jsonObject.optString("push_timestamp");
                messageData.taskDes = jsonObject.optString("task_des");
                messageData.extr = jsonObjectToMap(jsonObject);
                messageData.messageId = latestMsgId;
            } catch (JSONException e) {
                Log.d(TAG, "规范后的数据格式：" + JSON.toJSONString(messageData));
            }
        }
        return messageData;
    }


    /**
     * 解析点击事件
     */
    private MessageData handleOpenClick() {
        if (PushManager.getInstance().isDebug()) {
            Log.d(TAG, "handleOpenClick：" + getIntent().toString());
        }

        // 数据
        String data = null;
        MessageData messageData;


        // getLongExtra yields 0 when the key is absent, so only a positive id enters this branch.
        // An empty key1 falls through to the other sources with data still null.
        long vivoMessageId = getIntent().getLongExtra("vivo_push_messageId", 0);

        Log.d(TAG, "vivoMessageId：" + vivoMessageId);
        if (vivoMessageId > 0) {
            if (getIntent() != null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    data = bundle.getString("key1");
                }

                // vivo
                if (!TextUtils.isEmpty(data)) {
                    Log.d(TAG, "vivo数据：" + data);
                    mProviderId = 5;
                    return handleVivoData(data);
                }
            }
        }
        try {
            // The cast sits inside the try, so a wrong-typed or unreadable extra is only logged
            // and the later sources are still tried.
            MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            if (message != null && !TextUtils.isEmpty(message.getContent())) {
                Log.d(TAG, "xiaomi数据：" + message.toString());
                mProviderId = 2;
                PushManager.getInstance().setNotifyEnabled(true);
                return handleXiaomiData(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // honorUrl, like the data URI and JMessageExtra below, is left as raw text for the
        // envelope parse at the end.
        if (TextUtils.isEmpty(data)) {
            //honor
            if (getIntent() != null) {
                data = getIntent().getStringExtra("honorUrl");
                if (!TextUtils.isEmpty(data)) {
                    Log.d(TAG, "honor数据：" + data);
                    mProviderId = 10;
                }
            }
        }

        //华为
        if (TextUtils.isEmpty(data) && getIntent().getData() != null) {
            data = getIntent().getData().toString();
            Log.d(TAG, "华为数据：" + data);
            mProviderId = 4;
        }
        //oppo
        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
            Log.i(TAG, "bundle: " + JSON.toJSON(getIntent().getExtras()));
            Log.d(TAG, "oppo数据：" + data);
            mProviderId = 8;
        }

        //极光
        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null && getIntent().getExtras().containsKey("extras")) {
            String key = getIntent().getExtras().getString("extras");
            Log.d(TAG, "jpushData:" + key);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(key).getJSONObject("JMessageExtra");
                mProviderId = 3;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            Log.i(TAG, "bundle: " + JSON.toJSON(getIntent().getExtras()));
            Log.d(TAG, "jpushData:" + jsonObject);
            messageData = new MessageData();
            Log.d(TAG, "规范数据格式");
            String messageId = jsonObject.optString("push_message_id");
            messageData.title = "";
            messageData.content = "";
            messageData.data = "";
            JSONObject contentJson = jsonObject.optJSONObject("content");
            if (contentJson != null) {
                messageData.content = contentJson.toString();
                messageData.data = contentJson.toString();
            }
            messageData.bubble = "1";
            messageData.extr = jsonObjectToMap(jsonObject);
            messageData.messageId = messageId;
            return messageData;
        }


        if (PushManager.getInstance().isDebug()) {
            Log.w(TAG, "msg content is " + data);
        }

        Log.d(TAG, "数据：" + data);
        // 标准数据
        messageData = null;
        // No source yielded text, so onCreate gets null and reports nothing.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String messageId = jsonObject.optString(KEY_MSGID);
            // optInt gives 0 for a missing rom_type, which getPushSDKName maps to jpush.
            byte whichPushSDK = (byte) jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            String title = jsonObject.optString(KEY_TITLE);
            String content = jsonObject.optString(KEY_CONTENT);
            String extras = jsonObject.optString(KEY_EXTRAS);
            String PushSdkName = getPushSDKName(whichPushSDK);

            Log.d(TAG, "extras：" + extras);
            Log.d(TAG, "title：" + title);
            Log.d(TAG, "content：" + content);

            // 解析标准数据
            messageData = handleData(extras, title, content);

        } catch (JSONException e) {
            if (PushManager.getInstance().isDebug()) {
                Log.d(TAG, "parse notification error");
            }
        }
        return messageData;
    }

    private MessageData handleVivoData(String data) {
        // Any exception, including a null nested object in the getter chain, is caught and turns
        // into null. extr gets only content and push_message_id, and bubble is not set.
        MessageData messageData = null;
        try {
            messageData = new MessageData();
            JiMessageContent jiMessageContent = JSON.parseObject(data,
                    JiMessageContent.class);
            if (jiMessageContent != null) {
                messageData.messageId = jiMessageContent.getmContent().getnExtras().getPushMessageId();
                messageData.title = jiMessageContent.getmContent().getnTtile();
                messageData.content = jiMessageContent.getmContent().getnConent();
                messageData.data = jiMessageContent.getmContent().getnExtras().getContent();
                messageData.pushTimestamp = jiMessageContent.getmContent().getnExtras().pushTimestamp;
                messageData.taskDes = jiMessageContent.getmContent().getnExtras().taskDes;
                messageData.extr = new HashMap<String, String>();
                messageData.extr.put("content", jiMessageContent.getmContent().getnExtras().getContent());
                messageData.extr.put("push_message_id", jiMessageContent.getmContent().getnExtras().getPushMessageId());
                return messageData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private MessageData handleXiaomiData(MiPushMessage message) {
        if (message == null) {
            return null;
        }

        // A message without an extra map yields null even when its content is set. Otherwise data,
        // push_timestamp and task_des come from the content string via MiUtil. badge and
        // push_message_id come from the extra map, which also becomes extr.
        Map<String, String> data = message.getExtra();
        if (data != null) {
            MessageData messageData = new MessageData();
            messageData.title = message.getTitle();
            messageData.content = message.getDescription();
            messageData.data = MiUtil.getContentData(message.getContent());
            //云端参数
            com.alibaba.fastjson.JSONObject obj = MiUtil.parseContent(message.getContent());
            if (obj != null) {
                messageData.pushTimestamp = obj.getString("push_timestamp");
                messageData.taskDes = obj.getString("task_des");
            }


            messageData.bubble = data.get("badge");
            messageData.extr = data;
            messageData.messageId = data.get("push_message_id");
            return messageData;
        }
        return null;
    }


    /**
     * json 转 map
     */
    public Map<String, String> jsonObjectToMap(JSONObject jsonObject) {
        // getString turns numbers, booleans and nested objects into text, so a nested object is
        // stored as its JSON string. An exception ends the loop, and the keys collected so far are
        // returned.
        Map<String, String> map = new HashMap();

        try {
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reported before parsing, so it is recorded even when no push data is found.
        TrackParamUtil.reportClassStart(OpenClickActivity.class.getSimpleName());


        Log.d(TAG, "进入：OpenClickActivity");
        MessageData messageData = handleOpenClick();
        if (messageData == null) {
            Log.d(TAG, "读到推送数据为空");
            return;
        }
        // 上报启动
        PushManager.getInstance().uploadLaunchModel(messageData, mProviderId);
        TrackParamUtil.reportMessageStep(OpenClickActivity.class.getSimpleName(), messageData);
        // 主动提供，点击事件
        if (PushManager.getInstance().getPushListener() != null) {
            PushManager.getInstance().getPushListener().onMessageClicked(getApplicationContext(), messageData);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent, but the parsing in onCreate does not rerun for
        // it.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing at the first resume means the activity reports the click and closes without
        // showing a screen.
        finish();
    }
}
