/*
 * Receives messages from the push SDK's PushService; each of the three overloads passes its
 * message to the base class, and the data-message overload substitutes the application context for
 * the one it was given.
 */
package com.cylavik.im.push.service;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class OppoPushMsgService extends PushService {

    @Override
    public void processMessage(Context context, CommandMessage message){
        super.processMessage(context,message);
    }

    @Override
    public void processMessage(Context context, AppMessage message){
        super.processMessage(context, message);
    }

    @Override
    public void processMessage(Context context, SptDataMessage info) {
        super.processMessage(context.getApplicationContext(), info);
    }
}
