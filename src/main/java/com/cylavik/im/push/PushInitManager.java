/*
 * Singleton entry point for the push SDK. init forwards the debug flag and app id to the
 * WuxianPushInit registration, while registerDevice and initActivity have empty bodies and do
 * nothing.
 */
package com.cylavik.im.push;

import android.app.Activity;
import android.content.Context;

import com.cylavik.im.push.init.WuxianPushInit;

public class PushInitManager {

    public void init(Context context, boolean debugMode, String appId) {
        WuxianPushInit.getInstance().register(context, debugMode, appId);
    }

    public void registerDevice(Context context, String uid, String model, String strategy) {

    }

    public void initActivity(Activity activity) {

    }

    public static PushInitManager getInstance() {
        return PushInitManagerHolder.instance;
    }

    private PushInitManager() {
    }

    private static class PushInitManagerHolder {
        private static final PushInitManager instance = new PushInitManager();
    }
}
