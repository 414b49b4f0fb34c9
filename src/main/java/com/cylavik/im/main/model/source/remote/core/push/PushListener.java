/*
 * Receives push-channel callbacks through the `IMPushListener` interface. Pass-through messages
 * become local notifications via `Notification`. Clicks on channel-shown notifications go straight
 * to `PushJumpCenter`. Both paths do nothing when no user is logged in. `onMessageReceived` only
 * logs.
 */
package com.cylavik.im.main.model.source.remote.core.push;

import android.content.Context;
import android.content.Intent;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.push.listener.IMPushListener;
import com.cylavik.im.push.model.MessageData;
import com.tencent.mars.xlog.Log;

public class PushListener implements IMPushListener {

    private final static String TAG = PushListener.class.getSimpleName();

    @Override
    public void onMessagePassThrough(Context context, Intent intent, MessageData messageData, int type) {
        Log.e(TAG, "onMessagePassThroughReceived type=" + type);

        //非登录状态，不显示推送
        if(!AccountCacheInfo.isLoggedIn()) {
            Log.i(TAG, "非登录状态，透传，不显示推送");
            return;
        }

        // The channel's `type` is forwarded as the source type, which ends up in the click
        // Intent's `source_type` extra.
        new Notification().handleNotification(context, "", "", messageData,
                type, R.mipmap.ic_launcher, NotificationClickReceiver.class);
    }

    @Override
    public void onMessageReceived(Context context, Intent intent, MessageData messageData) {
        Log.e(TAG, "onMessageReceived");

    }

    @Override
    public void onMessageClicked(Context context, Intent intent, MessageData messageData) {
        Log.e(TAG, "onMessageClicked");

        //非登录状态，不显示推送
        if(!AccountCacheInfo.isLoggedIn()) {
            Log.i(TAG, "非登录状态，非透传，不显示推送");
            return;
        }

        // A channel-shown notification skips `NotificationClickReceiver` and jumps directly.
        new PushJumpCenter().handlePushJump(context, messageData);
    }
}
