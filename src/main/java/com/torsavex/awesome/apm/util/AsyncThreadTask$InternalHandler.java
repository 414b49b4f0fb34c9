/*
 * Handler bound to the main thread's Looper whose handleMessage ignores every message it receives.
 */
package com.torsavex.awesome.apm.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AsyncThreadTask$InternalHandler extends Handler {
    public AsyncThreadTask$InternalHandler(){
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
