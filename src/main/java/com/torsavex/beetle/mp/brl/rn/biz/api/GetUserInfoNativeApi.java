/*
 * Answers the getUserInfo bridge call with success code 0 and the current user's userId, token,
 * chdUserId (sent as longUserId) and userName, all read from IUserService.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.auto.service.AutoService;

/**
 * 获取登录信息
 * 直接返回登录用户信息
 */
@AutoService(ICHDNativeApiInfo.class)
public class GetUserInfoNativeApi implements ICHDNativeApiInfo {

    @Override
    public void execute(ReadableMap args, Callback callback) {
        WritableMap info = Arguments.createMap();

        // getUserInfo is fetched again for every field, so the four values come from four separate
        // reads of the user service.
        info.putString("userId", Common.getService(IUserService.class).getUserInfo().userId);
        info.putString("token", Common.getService(IUserService.class).getUserInfo().token);
        info.putString("longUserId", Common.getService(IUserService.class).getUserInfo().chdUserId);
        info.putString("userName", Common.getService(IUserService.class).getUserInfo().userName);
        ICHDNativeApiInfo.Companion.callbackSuccess(callback, 0, "", info);
    }

    @Override
    public String getName() {
        return "getUserInfo";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext context) {
        // The React context is ignored because the reply needs only the user service.
        return new GetUserInfoNativeApi();
    }
}
