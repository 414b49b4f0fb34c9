/*
 * Handles a notification click broadcast. If the Intent carries a MessageData under "push_data",
 * it first reports the message id and the "source_type" extra (0 when absent) to PushManager, then
 * passes the message to the subclass. Intents without that extra are ignored.
 */
package com.cylavik.im.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylavik.im.push.PushManager;
import com.cylavik.im.push.model.MessageData;

public abstract class NotificationClickdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageData clickedMessage = (MessageData) intent.getSerializableExtra("push_data");
        if (clickedMessage != null) {
            int sourceType = intent.getIntExtra("source_type", 0);
            PushManager.getInstance().reportStatus(clickedMessage.messageId, sourceType);
            onNotificationClicked(context, intent, clickedMessage);
        }
    }

    public abstract void onNotificationClicked(Context context, Intent intent, MessageData messageData);
}
