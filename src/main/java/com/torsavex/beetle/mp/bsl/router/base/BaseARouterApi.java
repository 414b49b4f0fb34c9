/*
 * Template for a routed navigation: a subclass receives a request through setRequest, then route
 * asks the ARouter-provided ARouterAPIService whether the request may proceed and calls the
 * subclass's onNavigate only when that check returns true.
 */
package com.torsavex.beetle.mp.bsl.router.base;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torsavex.awesome.utils.log.LogHelper;
import com.torsavex.beetle.mp.bsal.api.ARouterAPIService;

/**
 * 默认的路由
 */
public abstract class BaseARouterApi {

    private static final String TAG = "BaseARouterApi";

    public ARouterAPIService.IBaseRequest request;

    /**
     * 进行路由
     *
     * @param context 上下文环境
     */
    public void route(Context context) {
        // A missing request stops here with a debug log, so onNavigate can rely on request being
        // non-null.
        if (request == null) {
            LogHelper.d2(TAG, "request is null");
            return;
        }
        ARouterAPIService IAPIService = ARouter.getInstance().navigation(ARouterAPIService.class);
        if (IAPIService.handleRequest(context, request)) {
            onNavigate(context);
        }
    }

    public void setRequest(ARouterAPIService.IBaseRequest _request) {
        this.request = _request;
    }

    public abstract void onNavigate(Context context);

}
