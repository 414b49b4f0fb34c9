package com.cylavik.im.push.service;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.a_2;
import com.coloros.mcssdk.e.b_2;
import com.coloros.mcssdk.e.d;

public class OppoPushMsgService extends PushService {

    @Override
    public void processMessage(Context context, b_2 message){
        super.processMessage(context,message);
    }

    @Override
    public void processMessage(Context context, a_2 message){
        super.processMessage(context, message);
    }

    /**
     * Unlike the other overloads, this one passes the application context to the superclass, not
     * the context it was given.
     */
    @Override
    public void processMessage(Context context, d info) {
        super.processMessage(context.getApplicationContext(), info);
    }
}
