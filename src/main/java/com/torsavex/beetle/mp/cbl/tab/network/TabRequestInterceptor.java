/*
 * Keeps the base headers and adds the current user's token under two header names, X-Token and
 * CHDSSO.
 */
package com.torsavex.beetle.mp.cbl.tab.network;

import android.text.TextUtils;

import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.bsl.network.BaseRequestInterceptor;
import com.torsavex.galaxy.common.base.Common;

import okhttp3.Request;

public class TabRequestInterceptor extends BaseRequestInterceptor {

    @Override
    protected void addHeader(Request.Builder requestBuilder) {
        super.addHeader(requestBuilder);
        String token = Common.getService(IUserService.class).getUserInfo().token;
        // A null or empty token is sent as an empty header value rather than left out.
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        requestBuilder.addHeader("X-Token", token);

        requestBuilder.addHeader("CHDSSO", token);
    }
}
