/*
 * Checks requests before navigation: handleRequest looks up an interceptor by the request's action
 * in the shared ARouterInterceptorConfig map and returns that interceptor's verdict, while actions
 * with no interceptor pass.
 */
package com.torsavex.beetle.mp.bsl.router.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.beetle.mp.bsal.api.ARouterAPIService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.LogHelper;

@Route(path = "/mp_bsl_router/check")
public class ARouterAPIServiceImpl implements ARouterAPIService {

    /**
     * Built from the interface rather than this class, so log lines show ARouterAPIService.
     */
    private static final String TAG = ARouterAPIService.class.getSimpleName();

    @Override
    public void init(Context context) {
        LogHelper.info(TAG + " init");
    }

    @Override
    public boolean handleRequest(Context context, ARouterAPIService.IBaseRequest request) {
        // A null request is refused, so the caller does not navigate.
        if (request == null) {
            return false;
        }
        LogHelper.info(TAG + " interceptor map size: " + ARouterInterceptorConfig.interceptors.size());
        IRouterService.BaseCheckInterceptor interceptor = ARouterInterceptorConfig.interceptors.get(request.getAction());
        if (interceptor != null) {
            boolean result = interceptor.intercept(request.getUrl(), request.getParams(), context);
            LogHelper.info(TAG + " 检验结果:" + result);
            return result;
        }
        LogHelper.info(TAG + " 不需要校验");
        return true;
    }
}
