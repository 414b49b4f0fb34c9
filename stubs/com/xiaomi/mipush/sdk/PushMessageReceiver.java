// Stand-in for the Xiaomi push SDK (no registry serves it): the receiver base class. It hands a
// command result broadcast by MiPushClient (action ACTION_COMMAND_RESULT, the message under
// EXTRA_COMMAND) to onCommandResult, and a "register" result to onReceiveRegisterResult too. No
// pushed message comes unless the app's own code or a test sends one.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MiPushClient.ACTION_COMMAND_RESULT.equals(intent.getAction())) {
            return;
        }
        Object extra = intent.getSerializableExtra(MiPushClient.EXTRA_COMMAND);
        if (extra instanceof MiPushCommandMessage) {
            MiPushCommandMessage message = (MiPushCommandMessage) extra;
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
