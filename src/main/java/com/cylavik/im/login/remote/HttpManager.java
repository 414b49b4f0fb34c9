/*
 * Holds one OkHttp client and a map of Retrofit service proxies keyed by interface simple name,
 * and runs calls on them by method name through reflection. initDataSourceService must register a
 * service before execAsyncRequest or execSyncRequest names it. Each request then passes through a
 * network interceptor that adds the headers most recently set with setHeaderMap. Synchronous calls
 * fold every failure into a RemoteResponse with a code, while asynchronous ones hand the Retrofit
 * call to a RemoteCallback wrapping the caller's callback.
 */
package com.cylavik.im.login.remote;

import com.cylavik.im.login.remote.callback.RemoteApiCallback;
import com.cylavik.im.login.remote.callback.RemoteCallback;
import com.cylavik.im.httplib.converter.NullOnEmptyConverterFactory;
import com.cylavik.im.login.remote.response.RemoteResponse;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求基础类
 */

public class HttpManager<T, K> {

    private OkHttpClient mOkHttpClient;
    /**
     * Retrofit proxies keyed by the interface's simple name; a second interface with the same
     * simple name replaces the first.
     */
    private Map<String, T> mDataSourceService;
    /**
     * Read by the interceptor on every request, so a map set later applies to requests sent after
     * that point.
     */
    private HashMap<String, String> mHeaderMap;

    private HttpManager() {
        mDataSourceService = new HashMap<>();
        mHeaderMap = new HashMap<>();
        mOkHttpClient = initHttpClient();
    }

    public static HttpManager getInstance() {
        return HttpManagerHolder.sInstance;
    }

    /**
     * Holder class so the single instance is built on the first getInstance call, with class
     * initialisation making that thread-safe.
     */
    private static class HttpManagerHolder {
        private static final HttpManager sInstance = new HttpManager();
    }

    private OkHttpClient initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                RequestBody body = request.body();

                HashMap<String, String> postParams = new HashMap<>();
                HashMap<String, String> urlParams = new HashMap<>();
                if (body instanceof FormBody) {
                    for (int i = 0; i < ((FormBody) body).size(); i++) {
                        postParams.put(((FormBody) body).encodedName(i), URLDecoder.decode(((FormBody) body).encodedValue(i), "UTF-8"));
                    }
                }
                for (int i = 0; i < url.querySize(); i++) {
                    urlParams.put(url.queryParameterName(i), url.queryParameterValue(i));
                }

                HttpUrl newUrl = url.newBuilder().build();

                Request.Builder newBuilder = request.newBuilder();

                // Each stored header is added with addHeader, so a name the request already
                // carries gets a second value; a null value is sent as an empty string.
                if (mHeaderMap != null) {
                    for (String key : mHeaderMap.keySet()) {
                        String valueTemp = mHeaderMap.get(key);
                        String value = (valueTemp != null) ? valueTemp : "";
                        newBuilder.addHeader(key, value);
                    }
                }
                newBuilder.url(newUrl);
                request = newBuilder.build();

                Response response = chain.proceed(request);
                return response;
            }
        });
        // Connect waits up to 10 seconds, reads and writes up to 20; failed connections are
        // retried by OkHttp.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }

    /**
     * 使用反射获取指定方法
     *
     * @param serviceName 代理类名称
     * @param api         代理方法
     * @param args        方法参数
     * @return
     */
    private Call<RemoteResponse<K>> parseApiMethod(String serviceName, String api, Object... args) {
        // Parameter types come from the runtime classes of the arguments, and getDeclaredMethod
        // matches them exactly, so an int argument boxed to Integer only finds a method declared
        // with Integer. A null argument is looked up as String and sent as an empty string. Any
        // failure, such as an unregistered service or no matching method, returns null.
        Class[] parameterTypes = new Class[args.length];
        try {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];

                if (arg != null) {
                    parameterTypes[i] = arg.getClass();
                } else {
                    parameterTypes[i] = String.class;
                    args[i] = "";
                }
            }

            Method method;
            T service = mDataSourceService.get(serviceName);
            method = service.getClass().getDeclaredMethod(api, parameterTypes);
            return (Call<RemoteResponse<K>>) method.invoke(service, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 执行异步请求
     *
     * @param serviceName 代理类名称
     * @param api         代理方法
     * @param callback    异步回调
     * @param args        方法参数
     */
    public void execAsyncRequest(String serviceName, String api, RemoteApiCallback<K> callback, Object... args) {
        Call<RemoteResponse<K>> call = parseApiMethod(serviceName, api, args);
        // When the call could not be built the callback is never invoked.
        if (call != null) {
            call.enqueue(new RemoteCallback<>(callback));
        }
    }

    /**
     * 执行同步请求
     *
     * @param serviceName 代理类名称
     * @param api         代理方法
     * @param args        方法参数
     */
    public RemoteResponse<K> execSyncRequest(String serviceName, String api, Object... args) {
        // Every path yields a response. The body is returned on success, and -1 means a successful
        // reply with no body. A non-2xx reply keeps its HTTP code and message, e.g. 404 gives code
        // 404. -2 means a null response, -3 carries the exception message when execute throws, and
        // -4 means the call could not be built.
        Call<RemoteResponse<K>> call = parseApiMethod(serviceName, api, args);
        RemoteResponse<K> result;
        if (call != null) {
            try {
                retrofit2.Response<RemoteResponse<K>> response = call.execute();

                if (response != null) {
                    if (response != null && response.isSuccessful()) {
                        if (response.body() != null) {
                            result = response.body();
                        } else {
                            result = new RemoteResponse<>();
                            result.setCode(-1);
                            result.setMessage("网络异常，请稍后再试!");
                        }
                    } else {
                        result = new RemoteResponse<>();
                        result.setCode(response.code());
                        result.setMessage(response.message());
                    }
                } else {
                    result = new RemoteResponse<>();
                    result.setCode(-2);
                    result.setMessage("网络异常，请稍后再试!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = new RemoteResponse<>();
                result.setCode(-3);
                result.setMessage(e.getMessage());
            }
        } else {
            result = new RemoteResponse<>();
            result.setCode(-4);
            result.setMessage("系统出了点小问题!");
        }

        return result;
    }

    /**
     * 获取网络请求服务
     *
     * @return
     */
    public T getService(Class<T> service) {
        // Returns null unless initDataSourceService was called for this interface.
        return mDataSourceService.get(service.getSimpleName());
    }

    /**
     * 初始化数据源服务
     * @param baseUrl
     * @param service
     * @param converterFactory
     */
    public void initDataSourceService(String baseUrl, Class<T> service, Converter.Factory converterFactory) {
        // NullOnEmptyConverterFactory is added first, so Retrofit consults it before the given
        // factory.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(converterFactory)
                .build();
        mDataSourceService.put(service.getSimpleName(), retrofit.create(service));
    }

    public void setHeaderMap(HashMap<String, String> headerMap) {
        // Stores the map itself; a null map means no headers are added.
        this.mHeaderMap = headerMap;
    }


}
