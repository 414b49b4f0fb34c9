/*
 * Base Application whose needRestartApp restarts the app from the splash screen while the
 * protected isRecycledFlag is true, which is its default; subclasses can clear the flag to skip
 * the restart.
 */
package com.cylavik.im.baselib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class BaseApplication extends Application {
    private static final String TAG = "RePluginApplication";
    protected boolean isRecycledFlag = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 判断是否需要重启app
     */
    public boolean needRestartApp(Activity activity) {

        if (isRecycledFlag) {

            Intent intent = new Intent("com.cylavik.im.main.splash");
            // NEW_TASK is needed because the intent is started from the Application context rather
            // than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.finishAffinity();
            //执行启动逻辑
            startActivity(intent);
        }
        return isRecycledFlag;
    }


}
