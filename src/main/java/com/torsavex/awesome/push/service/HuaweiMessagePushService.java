/*
 * Receives Huawei push tokens and pass-through messages. Tokens are saved as "h_token". Each
 * parsed message is reported as a click with channel 4, then handled on its own thread. That
 * thread records the message id in MessageDao and calls the push listener only the first time an
 * id is seen.
 */
package com.torsavex.awesome.push.service;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.push.MessageData;
import com.torsavex.awesome.push.PushManager;
import com.torsavex.awesome.push.Util.PassthroughUtils;
import com.torsavex.awesome.push.Util.TrackParamUtil;
import com.torsavex.awesome.push.db.Message;
import com.torsavex.awesome.push.db.MessageDao;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * 接收华为推送的 token 和透传消息。
 */
public class HuaweiMessagePushService extends HmsMessageService {
   private static final String TAG = "GZPUSH_PushService";


    /**
     * 收到新的华为推送 token 时保存
     * @param s 最新生成的Token
     */
    @Override
    public void onNewToken(String s) {
        // An empty token is reported as error -111 but is still saved.
        super.onNewToken(s);
        Log.i("GZPUSH_PushService", "华为注册：" + s);
        if (TextUtils.isEmpty(s)) {
            TrackParamUtil.reportError("huawei", "-111", "");
        }
        PushManager.getInstance().saveToken(s, "h_token",true);
    }


    /**
     * 处理透传消息，消息内容通过<code>RemoteMessage</code>的getData方法获取。
     * @param message 应用服务器发送的消息对象.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // A null message or a payload that PassthroughUtils cannot parse ends handling before any
        // report is sent.
        if(message == null){
            return;
        }
        // Logs the whole RemoteMessage serialized to JSON with fastjson.
        Log.i(TAG,"华为透传：" + JSON.toJSONString(message));
        MessageData messageData = PassthroughUtils.parseMessage(message.getData());
        if(messageData == null){
            return;
        }

        PushManager.getInstance().reportMessageClick(messageData.messageId,4);
        // The database lookup and insert run off the calling thread.
        HwPushThread hwPushThread = new HwPushThread(messageData.messageId,messageData);
        hwPushThread.start();
    }

    /**
     * Carries one message id and its MessageData into run(). run() opens the database through the
     * service's application context.
     */
    private class HwPushThread extends Thread{
        private String messageId;
        private MessageData Data ;
        HwPushThread(String messageId,MessageData data ){
            this.messageId = messageId;
            this.Data = data;
        }

        @Override
        public void run() {
            MessageDao messageDao = new MessageDao(HuaweiMessagePushService.this.getApplicationContext());
            // 同一条消息只处理一次
            synchronized (HuaweiMessagePushService.class) {
            // The count and the save sit inside the same class-level lock, so two threads carrying
            // the same id cannot both see a count of zero. Only the first thread stores the id and
            // notifies the listener.
            if(messageDao.countByMessageId(messageId)<=0){
                Message pushMessage = new Message(0,messageId,""+System.currentTimeMillis());
                messageDao.saveMessage(pushMessage);
                if(PushManager.getInstance().getPushListener() != null){
                    // The listener receives PushManager's context, not the service's.
                    PushManager.getInstance().getPushListener().onMessagePassThroughReceived(PushManager.getInstance().getContext(),Data,4);
                }
            }
            }
        }
    }



}
