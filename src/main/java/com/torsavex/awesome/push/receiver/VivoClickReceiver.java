/*
 * Handles the push SDK's notification-click and registration-id callbacks. On a click, handleData
 * builds a MessageData from the notification and its skip content, which is parsed as
 * JiMessageContent. The launch is reported with channel 5 and the listener is then called; the
 * registration id is only logged.
 */
package com.torsavex.awesome.push.receiver;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.push.MessageData;
import com.torsavex.awesome.push.PushManager;
import com.torsavex.awesome.push.Util.TrackParamUtil;
import com.torsavex.awesome.push.bean.JiMessageContent;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.HashMap;
import java.util.Map;

public class VivoClickReceiver extends OpenClientPushMessageReceiver {

    public static final String TAG = "GZPUSH_VivoReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        TrackParamUtil.reportClassStart(VivoClickReceiver.class.getSimpleName());
        Log.i(TAG, "VIVO 点击：" + JSON.toJSON(msg));
        MessageData messageData = handleData(msg);
        // extr is set only after parsing reaches n_extras. A failed parse therefore skips the
        // launch report, but the trace step and the listener still get the partial data.
        if(messageData!=null){
            if(messageData.extr!=null){
                PushManager.getInstance().uploadLaunchModel(messageData, 5);
            }
        }
        TrackParamUtil.reportMessageStep(VivoClickReceiver.class.getSimpleName(), messageData);
        if (PushManager.getInstance().getPushListener() != null) {
            PushManager.getInstance().getPushListener().onMessageClicked(context, messageData);
        }

    }


    @Override
    public void onReceiveRegId(Context context, String s) {
        Log.i(TAG, "得到vivo token：" + s);
    }

    /**
     * Never returns null: a null msg yields an empty MessageData. A parse failure is logged, not
     * thrown, and fields set before it are kept. For example, skip content without m_content
     * leaves messageId, title and content set, but data and extr null.
     */
    private MessageData handleData(UPSNotificationMessage msg) {
        MessageData messageData = new MessageData();
        if(msg!=null){
            try {
                messageData.messageId = String.valueOf(msg.getMsgId());
                messageData.title = msg.getTitle();
                messageData.content = msg.getContent();
                JiMessageContent jiMessageContent =
                        JSON.parseObject(msg.getSkipContent(), JiMessageContent.class);
                messageData.data = jiMessageContent.getmContent().getnExtras().getContent();
                messageData.pushTimestamp = jiMessageContent.getmContent().getnExtras().pushTimestamp;
                messageData.taskDes = jiMessageContent.getmContent().getnExtras().taskDes;
                // The map holds only content and push_message_id. push_message_id comes from
                // n_extras, while messageId above is the notification's own id.
                Map<String, String> maps = new HashMap<String, String>();
                messageData.extr = maps;
                maps.put("content", jiMessageContent.getmContent().getnExtras().getContent());
                maps.put("push_message_id", jiMessageContent.getmContent().getnExtras().getPushMessageId());
            }catch (Exception e){
                Log.i(TAG,"解析异常："+e);
                e.printStackTrace();
            }
        }
        return messageData;
    }

}
