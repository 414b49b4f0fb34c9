/*
 * Returns the selected city to the web page as the injected LbsInfo, falling back to LbsInfo.EMPTY
 * when no provider was injected or the provider yields null. Both fallbacks still produce a
 * success response, never an error.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * 获取选中的城市
 */
@Target
@AutoRegister
public class ApiGetSelectedCity implements NativeApi {

    /**
     * Stays null when injection does not run, which is why execute checks it before use.
     */
    @Inject
    public Provider<LbsInfo> lbsInfoProvider;

    @Override
    public String getName() {
        return "getSelectedCity";
    }

    @Override
    public Response execute(Context context) {
        if (lbsInfoProvider != null && lbsInfoProvider.get() != null) {
            return Response.success(lbsInfoProvider.get());
        } else {
            return Response.success(LbsInfo.EMPTY);
        }
    }

}
