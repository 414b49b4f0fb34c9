/*
 * Broadcast receiver that acts only on broadcasts whose action equals its simple class name, and
 * only on `cmd_id` 1003. `handleKickoutMsg` then dispatches on `kickout_code`. Code 4 asks the
 * long link to reconnect. Codes 2010006 and 2010007 report an invalid or expired token to the auth
 * listener held by `TokenController`, and are skipped when none is registered. Any other code
 * opens `LogoutActivity` with the message.
 */
package com.cylavik.im.main.model.source.remote.core.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylavik.im.main.ui.activity.LogoutActivity;
import com.cylavik.im.main.utils.controller.TokenController;
import com.tencent.mars.stn.StnLogic;
import com.tencent.mars.xlog.Log;

public class PushMsgReceiver extends BroadcastReceiver {
  public static String getReceiverName() {
        return PushMsgReceiver.class.getSimpleName();
    }
    private static final String TAG = "PushMsgReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
         if (intent.getAction().equals(getReceiverName())) {
            // A missing `cmd_id` reads as -1, matches no case, and is ignored.
            int cmdId = intent.getIntExtra("cmd_id", -1);
            switch (cmdId) {
                case 1003:
                    Log.i(TAG, "Push Kickout");
                    // A missing `kickout_code` reads as -1, which falls to the final branch and
                    // logs the user out.
                    handleKickoutMsg(context, intent.getIntExtra("kickout_code", -1), intent.getStringExtra("kickout_msg"));
                    break;
            }
        }
    }

    private void handleKickoutMsg(Context context, int kickoutCode, String msg) {
        Log.i(TAG, "Push Kickout code==" + kickoutCode + ",msg==" + msg);
        if (kickoutCode == 4) {
            Log.i(TAG, "reconnection !!!");
            // The long link is re-established without logging out.
            StnLogic.makesureLongLinkConnected();
        } else if (kickoutCode == 2010006) {
            IAuthListener authListener = TokenController.getInstance().getAuthListener();
            if (authListener != null) {
                authListener.onTokenInvalid();
            }
        } else if (kickoutCode == 2010007) {
            IAuthListener authListener = TokenController.getInstance().getAuthListener();
            if (authListener != null) {
                authListener.onTokenExpired();
            }
        } else {
            // Every kickout code not handled above, including -1, ends the session through
            // `LogoutActivity`.
            LogoutActivity.start(kickoutCode, msg);
        }

    }

}
