/*
 * Handles taps on notifications built by `Notification`. For a non-null context, it passes the
 * tapped `MessageData` to a fresh `PushJumpCenter`, which picks the screen to open.
 */
package com.cylavik.im.main.model.source.remote.core.push;

import android.content.Context;
import android.content.Intent;

import com.cylavik.im.push.model.MessageData;
import com.cylavik.im.push.receiver.NotificationClickdReceiver;
import com.tencent.mars.xlog.Log;

public class NotificationClickReceiver extends NotificationClickdReceiver {

    private final static String TAG = NotificationClickReceiver.class.getSimpleName();

    @Override
    public void onNotificationClicked(Context context, Intent intent, MessageData messageData) {
        Log.i(TAG, "onNotificationClicked");

        if (context == null) {
            return;
        }

        new PushJumpCenter().handlePushJump(context, messageData);
    }
}
