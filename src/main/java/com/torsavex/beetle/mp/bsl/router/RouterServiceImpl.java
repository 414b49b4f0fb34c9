/*
 * Implements the router service by delegating page navigation to ARouterManager and API-URL
 * handling to OpenAPIManager and ApiUrlRequest. A single shared instance comes from INSTANCE, and
 * initialize hands that same instance to the service framework. init must run before navigation
 * because it initializes ARouter. The only state kept is the converter stored by
 * setRouterConverter, which OpenAPIManager reads back through the service registry. openPageByUrl
 * is the main entry point: supported API URLs go through a new OpenAPIManager, and any other URL
 * opens the hybrid page with the URL and title as extras.
 */
package com.torsavex.beetle.mp.bsl.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IIMService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.bsl.router.interceptor.ARouterInterceptorConfig;
import com.torsavex.beetle.mp.bsl.router.openapi.ApiUrlRequest;
import com.torsavex.beetle.mp.bsl.router.util.PushUtil;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用ARouter的openPage方法
 */
@AutoRegister
@Target
public class RouterServiceImpl implements IRouterService {
    public static final String NAME = "IRouterService";
    private static final Singleton<RouterServiceImpl> INSTANCE = new Singleton<RouterServiceImpl>() {
        @Override
        protected RouterServiceImpl create() {
            return new RouterServiceImpl();
        }
    };

    /**
     * This stays null until setRouterConverter is called. When this is the registered service, a
     * null value leaves OpenAPIManager with only BeetleRouterConverter.
     */
    private IRouterConverter mRouterConverter;//路由地址转换器

    private APIOpenPageInterceptorImpl interceptor;

    private APIOpenHybridInterceptorImpl openHybridInterceptor;

    private IAPIParamsListener mApiParamsListener;

    /**
     * Every construction, including the singleton's, runs ARouterInterceptorConfig.register again.
     */
    public RouterServiceImpl() {
        new ARouterInterceptorConfig().register();
    }

    private String getAppInfo(Bundle bundle) {
        // Collects device, user, app and environment fields into a JSON string for the Flutter
        // page. A JSONException stops at the failing field, keeps the fields added before it, and
        // the partial object is still returned.
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("deviceModel", DeviceInfoManager.getInstance().getMacAddress());
            appInfo.put("deviceId", DeviceInfoManager.getInstance().getDeviceId());
            appInfo.put("sysVersion", DeviceInfoManager.getInstance().getRelease());
            appInfo.put("appVersion", DeviceInfoManager.getInstance().getVersionName());
            appInfo.put("userId", Common.getService(IUserService.class).getUserInfo().chdUserId);
            appInfo.put("imUid", Common.getService(IIMService.class).getImUid());
            appInfo.put("netType", DeviceInfoManager.getInstance().getNetType());
            appInfo.put("appId", Common.getService(IGlobalService.class).getGlobalConfig().getAppId());
            appInfo.put("statusBarHeight", StatusBarUtil.getStatusBarHeight());
            // bundle must be non-null. If it has no "cityId", put receives null, which leaves the
            // key out of the JSON.
            appInfo.put("cityId", bundle.getString("cityId"));
            appInfo.put("environment", getEnvironment());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfo.toString();
    }

    /**
     * 环境标识：0(线上环境)、1(pre环境)、2(测试环境)
     */
    private int getEnvironment() {
        // Test is checked before pre, so when both report true the result is 2.
        if (Common.getService(IDeveloperService.class).isTest()) {
            return 2;
        } else if (Common.getService(IDeveloperService.class).isPre()) {
            return 1;
        } else {
            return 0;
        }
    }

    public static RouterServiceImpl getInstance() {
        return INSTANCE.get();
    }


    @Override
    public void addApiParamsListener(IRouterService.IAPIParamsListener listener) {
    }

    @Override
    public void addPIOpenHybridInterceptor(APIOpenHybridInterceptorImpl interceptor) {
    }

    @Override
    public void addRouterOpenPageInterceptor(APIOpenPageInterceptorImpl interceptor) {
    }

    @Override
    public APIServiceImpl findRouterService(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Only router URLs resolve; other URLs return null. Unlike OpenAPIManager's dispatch, the
        // action is navigated without the request's params. The service also gets neither a
        // Context nor a Bundle before openPageWithCallback runs with no callback.
        ApiUrlRequest request = new ApiUrlRequest(url);
        if (ApiUrlRequest.isRouterUrl(url)) {
            Map<String, String> headers = request.getHeaders();
            String originUrl = request.getUrl();
            String mti = request.getAction();
            Object object = ARouter.getInstance().build(request.getAction()).navigation();
            if (object instanceof APIServiceImpl) {
                APIServiceImpl service = (APIServiceImpl) object;
                // The second argument is the action, held in the local named mti.
                service.openPageWithCallback(originUrl, mti, headers, null);
                return service;
            }

        }
        return null;
    }

    @Override
    public IAPIParamsListener getApiParamsListener() {
        return null;
    }

    @Override
    public String getGroup() {
        return "default";
    }

    @Override
    public APIOpenHybridInterceptorImpl getHybridInterceptor() {
        return null;
    }

    @Override
    public IRouterConverter getRouterConverter() {
        return mRouterConverter;
    }

    @Override
    public APIOpenPageInterceptorImpl getRouterInterceptor() {
        return null;
    }

    @Override
    public void init(Application application) {
        ARouterManager.initRouter(application);
    }

    @NonNull
    @Override
    public Service initialize() {
        // Returns the shared instance rather than this, so initialize and getInstance yield the
        // same object.
        return INSTANCE.get();
    }

    @Override
    public void inject(Object thiz) {
        ARouterManager.inject(thiz);
    }

    @Override
    public boolean isARouterOpenApi(String url) {
        // Both URL checks answer false for null or empty input before ApiUrlRequest inspects the
        // URL.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return ApiUrlRequest.isOpenApiUrl(url);
    }

    @Override
    public boolean isApiPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return ApiUrlRequest.isSupportedUrl(url);
    }

    @Override
    public void openActivityForResult(Activity activity, String url, @Nullable Bundle bundle, int requestCode) {
        ARouterManager.navigateForResult(activity, url, bundle, requestCode);
    }

    @Override
    public void openFlutterPage(Context context, String url, Bundle params) {
        try {
            // A new Bundle is made only when none was given; otherwise the caller's Bundle
            // receives the url and appInfo extras.
            if (params == null)
                params = new Bundle();
            params.putString("url", url);
            // The url is put first, and getAppInfo reads cityId from this same Bundle, so callers
            // supply the city through params.
            params.putString("appInfo", getAppInfo(params));
            // Navigation goes through whichever IRouterService the registry returns. Any exception
            // is printed and swallowed, so the caller gets no failure signal.
            Common.getService(IRouterService.class).openPage("/nc_flutter/page", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Object openPage(String url) {
        return ARouterManager.openPage(url);
    }

    @Override
    public void openPageByUrl(Context context, String url, String title) {
        openPageByUrl(context, url, title, null, null);
    }

    @Override
    public void openPageByUrl(Context context, String url, String title, Bundle bundle) {
        openPageByUrl(context, url, title, bundle, null);
    }

    @Override
    public void openPageByUrl(Context context, String url, String title, Bundle bundle, APIResult callback) {
        // A null Context or an empty URL returns silently. The Context is used only on the API
        // branch.
        if (context == null) {
            return;
        }


        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Supported API URLs take the OpenAPIManager path together with the bundle and callback;
        // the hybrid branch never uses the callback.
        if (ApiUrlRequest.isSupportedUrl(url)) {
            //API路由
            new OpenAPIManager().openApi(context, url, bundle, callback);

        } else {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("url", url);
            bundle.putString("extra_title", title);
            // NEW_TASK is positive, so ARouterManager applies it. The caller's Bundle now also
            // holds url and extra_title.
            openPage("/hybrid/index", bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        }

    }

    @Override
    public void openPushMsg(Context context, String msgContent, String pushTitle, String pushContent) {
        PushUtil.openPushMessage(context, msgContent, pushTitle, pushContent);
    }

    @Override
    public APIRequest parseApiUrl(String url) {
        // If ApiUrlRequest throws, the exception is printed and the APIRequest is returned as
        // created, with no url or params taken from the input.
        APIRequest request = new APIRequest();
        try {
            ApiUrlRequest request1 = new ApiUrlRequest(url);
            // The action becomes the request url, and the headers become its params.
            request.url = request1.getAction();
            request.params = request1.getHeaders();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    public void setRouterConverter(IRouterConverter converter) {
        this.mRouterConverter = converter;
    }

    @Override
    public Object openPage(String path, boolean greenChannel) {
        // Opens the path with only an empty Bundle, no flags and no callback; passing true
        // bypasses ARouter's interceptors.
        return ARouterManager.navigate(path, null, 0, null, greenChannel);
    }

    @Override
    public Object openPage(String path, Bundle bundle, int navFlag) {
        return ARouterManager.openPageWithFlags(path, bundle, navFlag);
    }

    @Override
    public Object openPage(String url, @Nullable Bundle bundle) {
        return ARouterManager.openPageWithBundle(url, bundle);
    }

    @Override
    public Object openPage(String path, Bundle bundle, String title) {
        // The third argument is passed on as the mti code, so it ends up under p_mti and pmti
        // rather than as a title extra.
        return ARouterManager.openPageWithTitle(path, bundle, title);
    }
}
