/*
 * Callbacks for pushed messages after conversion to this module's MessageData: a click, a received
 * message, and a pass-through message with its push type. WuxianPushReceiver passes a null Intent
 * to all three.
 */
package com.cylavik.im.push.listener;

import android.content.Context;
import android.content.Intent;

import com.cylavik.im.push.model.MessageData;

public interface IMPushListener {
    void onMessageClicked(Context context, Intent intent, MessageData messageData);
    void onMessageReceived(Context context, Intent intent, MessageData messageData);
    void onMessagePassThrough(Context context, Intent intent, MessageData messageData,int pushType);
}
