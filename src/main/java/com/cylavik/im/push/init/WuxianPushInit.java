/*
 * Starts the third-party push library once an app key is known, passing it a new
 * WuxianPushReceiver so that library callbacks reach this module's listener. The single instance
 * is created lazily by the holder class on the first getInstance call.
 */
package com.cylavik.im.push.init;

import android.content.Context;
import android.text.TextUtils;

import com.torsavex.awesome.push.PushManager;
import com.cylavik.im.push.receiver.WuxianPushReceiver;

public class WuxianPushInit {
    private static final String TAG = HuaweiPushInit.class.getSimpleName();

    public static WuxianPushInit getInstance() {
        return PushInitHolder.INSTANCE;
    }


    public void register(Context context , boolean isDebug , String appkey) {
        // A null or empty key returns without starting the library.
        if (TextUtils.isEmpty(appkey)) {
            return;
        }
        PushManager.getInstance().init(context , isDebug , 39 , new WuxianPushReceiver() , appkey , "");
    }

    private static class PushInitHolder{
        private static final WuxianPushInit INSTANCE = new WuxianPushInit();
    }
    private WuxianPushInit(){

    }
}
