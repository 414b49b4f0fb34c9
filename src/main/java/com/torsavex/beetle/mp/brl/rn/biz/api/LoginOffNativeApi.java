/*
 * Handles the logoff bridge call by asking IUserService to log out, and answers only when a
 * LogoutEvent arrives on the event bus. execute stores the callback and the subscriber consumes
 * it, so the reply depends on that event being posted after logout is called.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.auto.service.AutoService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知小程序 用户登出
 */
@AutoService(ICHDNativeApiInfo.class)
public class LoginOffNativeApi implements ICHDNativeApiInfo {
    private Callback callback;

    public LoginOffNativeApi() {
        // Every instance registers itself, including each one made by newInstance, so each
        // receives LogoutEvent on its own.
        EventBusService.getInstance().register(this);
    }

    @Override
    public void execute(ReadableMap args, Callback callback) {
        if(!Common.getService(IUserService.class).getUserInfo().isLogin()){
            return;
        }
        // The callback is stored before logout is called, so an event delivered while logout runs
        // still finds it.
        this.callback = callback;
        Common.getService(IUserService.class).logout();
    }

    @Override
    public String getName() {
        return "logoff";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext context) {
        return new LoginOffNativeApi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IUserService.LogoutEvent event) {
        if (callback == null) {
            return;
        }
        // Clearing the field before replying makes each stored callback fire at most once, even if
        // several LogoutEvents arrive.
        Callback pending = callback;
        callback = null;
        ICHDNativeApiInfo.Companion.callbackSuccess(pending, 0, "", null);
    }
}
