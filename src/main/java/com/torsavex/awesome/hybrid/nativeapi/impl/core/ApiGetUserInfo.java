/*
 * Returns the current user's info to the web page, but only when that user has a token; otherwise
 * it returns UserInfo.EMPTY. A missing provider, a null user and an empty token all give the same
 * empty success response, so the page cannot tell them apart.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;
import android.text.TextUtils;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * 获取用户信息
 */
@Target
@AutoRegister
public class ApiGetUserInfo implements NativeApi {

    @Inject
    public Provider<UserInfo> userInfoProvider;

    @Override
    public String getName() {
        return "getUserInfo";
    }

    @Override
    public boolean parseParams(String data) {
        return true;
    }

    @Override
    public Response execute(Context context) {
        if (userInfoProvider != null && userInfoProvider.get() != null) {
            UserInfo userInfo = userInfoProvider.get();
            // A null or empty token is treated as signed out, even when other user fields are set.
            if (TextUtils.isEmpty(userInfo.token)) {
                return Response.success(UserInfo.EMPTY);
            }
            return Response.success(userInfo);
        } else {
            return Response.success(UserInfo.EMPTY);
        }
    }

}
