/*
 * Turns an open-API or router URL into an ARouter navigation. openApi rewrites the open-API prefix
 * to the router prefix and wraps the URL in an ApiUrlRequest. It then replaces the request's
 * action with a converted path, trying the router service's converter before
 * BeetleRouterConverter. Finally it either hands the request to an OpenARouterApi or, for router
 * URLs, navigates to the action and prepares any APIServiceImpl it gets back with the Context and
 * Bundle.
 */
package com.torsavex.beetle.mp.bsl.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsl.router.base.BaseARouterApi;
import com.torsavex.beetle.mp.bsl.router.openapi.ApiUrlRequest;
import com.torsavex.beetle.mp.bsl.router.openapi.OpenARouterApi;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.LogHelper;

import java.util.Map;

/**
 * 路由API管理类
 */
public class OpenAPIManager {


    /**
     * 路由转换
     */
    private String convertAction(IRouterService.IRouterConverter converter, String type) {
        // Returns null both for a missing converter and for an unmapped path, so callers only need
        // an emptiness check.
        if (converter != null) {
            return converter.convertUrl(type);
        }
        return null;
    }

    private boolean dispatchApiRequest(ApiUrlRequest request, Context context, Bundle bundle, IRouterService.APIResult callback) {
        if (request == null) {
            return false;
        }
        Map<String, String> headers = request.getHeaders();
        String url = request.getUrl();
        String originUrl = request.getAction();


        // The action, which openApi may already have converted, serves as the route path, and the
        // request's params travel as extras.
        Object object = ARouter.getInstance().build(request.getAction()).with(request.getParams()).navigation();
        if (object instanceof IRouterService.APIServiceImpl) {

            LogHelper.debug("ApiManager", "router url =" + url);

            IRouterService.APIServiceImpl service = (IRouterService.APIServiceImpl) object;
            //初始化的时候需要在service设置对应的Context
            service.init(context);
            //传递页面保存的bundle数据
            service.setBundle(bundle);
            // originUrl holds the action, so after a conversion it contains the converted path
            // rather than the one in the URL.
            service.openPageWithCallback(url, originUrl, headers, callback);
            return true;
        }

        return false;
    }

    /**
     * 统一处理openApi的路径
     */
    private static boolean isApiScheme(String url) {
        // Requires at least 16 characters and the open-API prefix, but not its V2 prefix, so V2
        // URLs keep their form.
        return url.length() >= 16 && url.startsWith(ApiUrlRequest.OPEN_API_URL) && !url.startsWith(ApiUrlRequest.OPEN_API_V2_URL);
    }

    /*
        将openApi地址替换为路由地址后，转换并分发
    */
    public void openApi(Context context, String url, Bundle bundle, IRouterService.APIResult callback) {

        // A null Context or a null or empty url makes the whole call do nothing. isApiScheme below
        // relies on url being non-null.
        if (context != null && !TextUtils.isEmpty(url)) {
            if (isApiScheme(url)) {
                // Only the leading prefix is rewritten; later occurrences in the url are kept.
                url = ApiUrlRequest.ROUTER_URL + "/" + url.substring(ApiUrlRequest.OPEN_API_URL.length());
            }
            //创建一个新的请求
            ApiUrlRequest request = new ApiUrlRequest(url);
            boolean exist = false;

            //获取转换器
            IRouterService.IRouterConverter converter = Common.getService(IRouterService.class).getRouterConverter();

            //转换交给各个业务方处理
            if (converter != null) {
                String action = convertAction(converter, request.getAction());
                if (!TextUtils.isEmpty(action)) {
                    //找到的话使用转换后的action
                    request.setAction(action);
                    exist = true;
                }
            }

            // The module's own table is tried only when the app converter is absent or returns
            // nothing for the action.
            if (!exist) {
                //使用公共Beetle模块内部的Service
                String action = convertAction(BeetleRouterConverter.getInstance(), request.getAction());
                if (!TextUtils.isEmpty(action)) {
                    //找到的话使用转换后的action
                    request.setAction(action);
                }
            }

            // The branch is chosen from url after the prefix rewrite, not from the converted
            // action. A URL matching neither test is dropped without calling the callback.
            if (ApiUrlRequest.isOpenApiUrl(url)) {
                BaseARouterApi api = new OpenARouterApi();
                api.setRequest(request);
                api.route(context);

            } else if (ApiUrlRequest.isRouterUrl(url)) {
                dispatchApiRequest(request, context, bundle, callback);
            }
        }

    }


}
