/*
 * Broadcast receiver used as a completion signal. The waiting side registers for an action built
 * from a tag, and send broadcasts that same action so onReceive calls the callback. register must
 * run before send, or the broadcast is not seen.
 */
package com.torsavex.awesome.permission.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torsavex.awesome.permission.GzPermission;

class Messenger extends BroadcastReceiver {
    private final Context mContext;
    private final Callback mCallback;

    public Messenger(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public static void send(Context context, String tag) {
        Intent intent = new Intent(GzPermission.buildActionName(context, tag));
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any intent matching the registered action counts as completion; its content is ignored.
        mCallback.onFinished();
    }

    public void register(String tag) {
        IntentFilter intentFilter = new IntentFilter(GzPermission.buildActionName(mContext, tag));
        mContext.registerReceiver(this, intentFilter);
    }

    public void unRegister() {
        mContext.unregisterReceiver(this);
    }

    public interface Callback {
        void onFinished();
    }

}
