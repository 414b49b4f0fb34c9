/*
 * Handles the logout bridge call. When a user is logged in, it saves the callback and triggers
 * IUserService logout, then replies with success code 0 from the LogoutEvent subscriber rather
 * than from execute.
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
public class LogoutNativeApi implements ICHDNativeApiInfo {
    private Callback callback;

    public LogoutNativeApi() {
        // Because registration happens in the constructor, any LogoutEvent answers a stored
        // callback, not only one caused by this instance's execute.
        EventBusService.getInstance().register(this);
    }

    @Override
    public void execute(ReadableMap args, Callback callback) {
        // With no logged-in user the method returns before storing a callback, so a later
        // LogoutEvent finds the field null for this call.
        if(!Common.getService(IUserService.class).getUserInfo().isLogin()){
            return;
        }
        // Saving the callback first keeps it visible to the subscriber if the event is posted
        // while logout runs.
        this.callback = callback;
        Common.getService(IUserService.class).logout();
    }

    @Override
    public String getName() {
        return "logout";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext context) {
        return new LogoutNativeApi();
    }

    /**
     * Delivered on the main thread. It uses whichever callback the latest execute stored, once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IUserService.LogoutEvent event) {
        if (callback == null) {
            return;
        }
        Callback pending = callback;
        callback = null;
        ICHDNativeApiInfo.Companion.callbackSuccess(pending, 0, "", null);
    }
}
