/*
 * Handles a tap on a push notification. onReceive reads the serialized MessageData from the
 * "push_data" extra and reports its messageId with the "source_type" extra through PushManager. It
 * then hands the message to onNotificationClicked, which passes data, title and content to
 * PushController.openPushMessage.
 */
package com.torsavex.beetle.mp.bsl.push.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torsavex.awesome.push.MessageData;
import com.torsavex.awesome.push.PushManager;
import com.torsavex.awesome.push.receiver.NotificationClickdReceiver;
import com.torsavex.beetle.mp.bsl.push.PushController;

public class CustomNotificationClickedReceiver extends NotificationClickdReceiver {

    private static final String TAG = "PushController";

    @Override
    public void onNotificationClicked(Context context, Intent intent, MessageData messageData) {
        Log.d(TAG,"onNotificationClicked");
        if(messageData != null){
           // Any exception from opening the message is caught and ignored, so a bad payload ends
           // the click handling quietly.
           try {
               PushController.openPushMessage(context, messageData.data,messageData.title,messageData.content);
           } catch (Exception ignored){
           }
        }
    }
    @Override
    public void onReceive(Context context, Intent intent){
        MessageData messageData = (MessageData)intent.getSerializableExtra("push_data");
        // A missing payload skips both the status upload and the click handling. The status is
        // uploaded before the message is opened.
        if (messageData != null) {
            // Defaults to 0 when the posting side did not set a source type.
            int sourceType = intent.getIntExtra("source_type",0);
            PushManager.getInstance().uploadMessageStatus(messageData.messageId, sourceType);
            onNotificationClicked(context, intent, messageData);
        }
    }
}
