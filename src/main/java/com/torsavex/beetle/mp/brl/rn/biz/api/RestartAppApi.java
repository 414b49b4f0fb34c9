/*
 * Restarts the application for the restartApp bridge call. It replies with success code 0 first.
 * After a 2000 ms delay on the main thread, it starts the app's launch activity in a new task and
 * kills the current process.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.galaxy.common.base.ThreadManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.auto.service.AutoService;

/**
 * 重启整个应用
 */
@AutoService(ICHDNativeApiInfo.class)
public class RestartAppApi implements ICHDNativeApiInfo {
    private ReactApplicationContext reactApplicationContext;

    public RestartAppApi() {
    }

    public RestartAppApi(ReactApplicationContext context) {
        this.reactApplicationContext = context;
    }

    @Override
    public void execute(ReadableMap args, Callback callback) {
        try {
            // The reply is sent before scheduling because the process is killed afterwards and no
            // later reply could reach the caller; the catch reports -1 only if sending or
            // scheduling throws.
            ICHDNativeApiInfo.Companion.callbackSuccess(callback, 0, "", null);
            ThreadManager.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    // The application context supplies both the package manager and the package
                    // name for the launch intent.
                    Context context = reactApplicationContext.getApplicationContext();
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

                    if (intent != null) {
                        // NEW_TASK is required to start an activity from a non-activity context,
                        // and CLEAR_TOP removes activities above the launch activity in an
                        // existing task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    // The process is killed even when no launch intent was found, in which case
                    // the app simply exits.
                    Process.killProcess(Process.myPid());
                }
            }, 2000);

        } catch (Exception e) {
            ICHDNativeApiInfo.Companion.callbackFailure(callback, -1, "", null);
        }

    }

    @Override
    public String getName() {
        return "restartApp";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext context) {
        return new RestartAppApi(context);
    }
}
