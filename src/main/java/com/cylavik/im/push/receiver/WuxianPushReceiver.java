/*
 * Bridges the third-party push library to this module. Each callback for a click, a received
 * message or a pass-through message copies the library's MessageData field by field into this
 * module's MessageData and forwards it to the listener held by PushManager. Registration and
 * report events are accepted and dropped.
 */
package com.cylavik.im.push.receiver;

import android.content.Context;

import com.torsavex.awesome.push.IPushListener;
import com.torsavex.awesome.push.MessageData;
import com.cylavik.im.push.PushManager;
import com.tencent.mars.xlog.Log;

import java.util.Map;

public class WuxianPushReceiver implements IPushListener {


    @Override
    public void onReceivedRegistration(Context context, String registerID, String providerType) {

    }

    /**
     * Logs the message, then converts and forwards it; a change to either MessageData's fields
     * must be repeated in all three copies below.
     */
    @Override
    public void onMessageClicked(Context context, MessageData messageData) {
        Log.i("WuxianPushReceiver" , "onMessageClicked :" , messageData.toString());

        com.cylavik.im.push.model.MessageData clickMessage = new com.cylavik.im.push.model.MessageData();
        clickMessage.title = messageData.title;
        clickMessage.content = messageData.content;
        clickMessage.data = messageData.data;
        clickMessage.messageId = messageData.messageId;
        clickMessage.bubble = messageData.bubble;
        // The extr map is assigned by reference, so both message objects share one map.
        clickMessage.extr = messageData.extr;
        // No Intent exists on this path, so the listener gets null for it.
        PushManager.getInstance().getPushListener().onMessageClicked(context, null,
                clickMessage);

    }

    @Override
    public void onReportEvent(int code, Map<String, String> extras) {

    }

    @Override
    public void onMessageReceived(Context context, MessageData messageData) {
        Log.i("WuxianPushReceiver" , "onMessageReceived");

        com.cylavik.im.push.model.MessageData clickMessage = new com.cylavik.im.push.model.MessageData();
        clickMessage.title = messageData.title;
        clickMessage.content = messageData.content;
        clickMessage.data = messageData.data;
        clickMessage.messageId = messageData.messageId;
        clickMessage.bubble = messageData.bubble;
        clickMessage.extr = messageData.extr;
        PushManager.getInstance().getPushListener().onMessageReceived(context, null,
                clickMessage);
    }

    @Override
    public void onMessagePassThroughReceived(Context context, MessageData messageData, int pushType) {
        Log.i("WuxianPushReceiver" , "onMessagePassThroughReceived");

        com.cylavik.im.push.model.MessageData clickMessage = new com.cylavik.im.push.model.MessageData();
        clickMessage.title = messageData.title;
        clickMessage.content = messageData.content;
        clickMessage.data = messageData.data;
        clickMessage.messageId = messageData.messageId;
        clickMessage.bubble = messageData.bubble;
        clickMessage.extr = messageData.extr;
        PushManager.getInstance().getPushListener().onMessagePassThrough(context, null,
               clickMessage , pushType);
    }
}
