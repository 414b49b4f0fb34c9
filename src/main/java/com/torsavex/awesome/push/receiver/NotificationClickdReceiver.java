/*
 * A base receiver for notification-click broadcasts. It reads a serialized MessageData from the
 * push_data extra and a channel from source_type, defaulting to 0. It then reports the launch and
 * a trace step and hands off to the subclass. Intents without push_data record only the class
 * start.
 */
package com.torsavex.awesome.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsavex.awesome.push.MessageData;
import com.torsavex.awesome.push.PushManager;
import com.torsavex.awesome.push.Util.TrackParamUtil;

/**
 * Description 通知栏消息点击广播接收者
 */
public abstract class NotificationClickdReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackParamUtil.reportClassStart(NotificationClickdReceiver.class.getSimpleName());
        MessageData message = (MessageData) intent.getSerializableExtra("push_data");
        if(message!=null){
            int channel = intent.getIntExtra("source_type",0);
            PushManager.getInstance().uploadLaunchModel(message, channel);
            TrackParamUtil.reportMessageStep(NotificationClickdReceiver.class.getSimpleName(), message);
            onNotificationClicked(context,intent,message);
        }
    }

    /**
     * Called only with a non-null MessageData, and only after both reports are sent.
     */
    public abstract void onNotificationClicked(Context context, Intent intent, MessageData messageData);
}
