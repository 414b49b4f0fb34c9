/*
 * Handles the "closePage" call by finishing the activity currently shown for the React context
 * passed to newInstance. Success is sent only after finish is called; code -1 is returned when the
 * context or its current activity is missing. An instance made with the no-argument constructor
 * has no context and always reports failure.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import android.app.Activity;

import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.auto.service.AutoService;

@AutoService(ICHDNativeApiInfo.class)
public class ClosePageApi implements ICHDNativeApiInfo {

    /**
     * Set only by the one-argument constructor, which newInstance uses.
     */
    private ReactApplicationContext reactApplicationContext;

    public ClosePageApi() {
    }

    public ClosePageApi(ReactApplicationContext reactApplicationContext) {
        this.reactApplicationContext = reactApplicationContext;
    }

    @Override
    public void execute(ReadableMap params, Callback complete) {
        if (reactApplicationContext != null) {
            Activity activity  = reactApplicationContext.getCurrentActivity();
            if(activity != null ){
                // finish only schedules the close, so the success callback runs while the activity
                // is still finishing.
                activity.finish();
                ICHDNativeApiInfo.Companion.callbackSuccess(complete, 0, "", null);
            } else {
                ICHDNativeApiInfo.Companion.callbackFailure(complete,-1,"页面失效",null);
            }
        } else {
            ICHDNativeApiInfo.Companion.callbackFailure(complete,-1,"reactApplicationContext 为空",null);
        }

    }

    @Override
    public String getName() {
        return "closePage";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext reactApplicationContext) {
        return new ClosePageApi(reactApplicationContext);
    }
}
