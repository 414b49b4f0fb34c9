/*
 * Extends the OPPO (HeyTap) push service and forwards every message type to the base class
 * unchanged. It changes only the restart mode and passes the application context for SPT data
 * messages.
 */
package com.torsavex.awesome.push.service;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class OppoMessageService extends PushService{
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        super.onStartCommand(intent, flag, startId);
        // 2 is Service.START_NOT_STICKY. The system does not recreate this service after killing
        // it unless new start intents are pending.
        return 2;
    }

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        // The application context is passed on, not the service context that was received.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        sptDataMessage.getContent();
    }
}
