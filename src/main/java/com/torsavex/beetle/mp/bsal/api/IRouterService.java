/*
 * Declares the app's routing contract: shared bundle keys and scheme constants, several ways to
 * open a page by path, URL, result request or push message, and registration of parameter
 * listeners, interceptors and a URL converter, each with a matching getter. Nested types give
 * callers the interceptor, result and request shapes. APIServiceImpl is a base for router-provided
 * services that holds a weakly referenced Context and a Bundle.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface IRouterService extends Service {

    /**
     * Not a constant expression: it is computed by a service lookup when the interface is first
     * initialized. That happens on the first read of this field or SCHEME_ROUTER_SERVICE_HOST, so
     * IGlobalService must be available by then. Reading the plain string-literal constants below
     * does not initialize the interface.
     */
    String SCHEME_ROUTER_PREFIX = Common.getService(IGlobalService.class).getGlobalConfig().getSchemePrefix();
    String SCHEME_ROUTER_SERVICE_HOST = SCHEME_ROUTER_PREFIX + "://router";

    String KEY_APP_INFO = "appInfo";
    String KEY_CITY_ID = "cityId";
    String KEY_URL = "url";
    String EXTRA_ACTION = "action";
    String EXTRA_PARAMS = "params";
    String EXTRA_PARAMS_OPENAPI_URI = "openapi_uri";
    String AUTO_REGISTER_GROUP_ROUTER_INTERCEPTOR = "router_interceptor";

    /**
     * 初始化router
     */
    void init(Application app);

    void inject(Object target);

    /**
     * 打开页面
     */
    Object openPage(String srv);

    Object openPage(String srv, @Nullable Bundle bundle);

    Object openPage(String srv, Bundle bundle, String injectCallbackKey);

    Object openPage(String path, boolean needLogin);

    void openPushMsg(Context context, String title, String msg, String action);

    Object openPage(String srv, Bundle bundle, int requestCode);

    void openActivityForResult(Activity activity, String srv, @Nullable Bundle bundle, int requestCode);

    void openFlutterPage(Context context, String action, Bundle bundle);

    boolean isApiPath(String srv);

    /**
     * 根据url打开页面
     *
     * @param url     页面地址
     * @param referer 从哪个模块过来
     */
    void openPageByUrl(Context context, String url, String referer);

    void openPageByUrl(Context context, String url, String referer, Bundle extras);

    void openPageByUrl(Context context, String url, String referer, Bundle extras, APIResult callback);


    /**
     * 设置参数监听器
     */
    void addApiParamsListener(IAPIParamsListener listener);

    /**
     * 设置openPage拦截器
     */
    void addRouterOpenPageInterceptor(APIOpenPageInterceptorImpl pageInterceptor);

    /**
     * 设置openHybrid拦截器
     */
    void addPIOpenHybridInterceptor(APIOpenHybridInterceptorImpl hybridInterceptor);

    /**
     * 获取参数监听器
     */
    IAPIParamsListener getApiParamsListener();

    /**
     * 获取openPage拦截器
     */
    APIOpenPageInterceptorImpl getRouterInterceptor();

    /**
     * 获取openHybrid拦截器
     */
    APIOpenHybridInterceptorImpl getHybridInterceptor();

    void setRouterConverter(IRouterConverter converter);

    IRouterConverter getRouterConverter();

    boolean isARouterOpenApi(String action);

    APIRequest parseApiUrl(String url);

    APIServiceImpl findRouterService(String name);
    /**
     * 页面打开拦截器的通用接口
     */
    interface BaseCheckInterceptor {
        /**
         * 是否需要拦截
         */
        boolean intercept(String action, Bundle bundle, Context nativeInfo);
    }

    /**
     * openPage 拦截器
     */
    abstract class APIOpenPageInterceptorImpl {
    }

    /**
     * openHybrid 拦截器
     */
    abstract class APIOpenHybridInterceptorImpl {
    }

    /**
     * init must run before contextRef is read, since it is null until then, and its get() may
     * return null once the Context has been collected.
     */
    abstract class APIServiceImpl implements IRouterService.IAPIService {
        protected WeakReference<Context> contextRef;
        protected Bundle bundle;

        @Override
        public void init(Context context) {
            contextRef = new WeakReference<>(context);
        }

        /**
         * Does nothing unless a subclass overrides it.
         */
        @SuppressWarnings("unused")
        public void openPageWithCallback(String callback, String callbackFunc,
                                         Map<String, String> p, APIResult result) {

        }

        /**
         * Stores the caller's Bundle reference; bundle stays null until this is called.
         */
        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }
    }

    /**
     * IAPIService 接口定义
     */
    interface IAPIService extends IProvider {
    }

    interface APIResult {
    }

    /**
     * IRouterConverter 接口定义
     */
    interface IRouterConverter {

        String convertUrl(String url);
    }

    /**
     * param监听接口定义
     */
    interface IAPIParamsListener {

    }

    /**
     * Holds a URL and its params map, both null until assigned; parseApiUrl returns this type.
     */
    class APIRequest {
        public String url;
        public Map<String, String> params;
    }
}
