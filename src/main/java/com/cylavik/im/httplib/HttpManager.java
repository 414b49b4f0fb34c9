/*
 * Keeps one shared OkHttp client and a registry of Retrofit service proxies, and runs calls on
 * them by method name. Every request from that client passes through a network interceptor. It
 * gathers the form and query parameters, appends a computed sign query parameter, and adds the
 * common and host-matched headers set through setHeaderMap. Callers register each service with
 * initDataSourceService and set the headers before running requests. The exec methods look up the
 * proxy, call the named method by reflection, and turn every outcome into a RemoteResponse or a
 * RemoteApiCallback call, using negative codes for local errors.
 */
package com.cylavik.im.httplib;

import android.text.TextUtils;

import com.cylavik.im.httplib.callback.AsyncGetCallback;
import com.cylavik.im.httplib.callback.RemoteApiCallback;
import com.cylavik.im.httplib.callback.RemoteCallback;
import com.cylavik.im.httplib.converter.ConverterHelper;
import com.cylavik.im.httplib.converter.NullOnEmptyConverterFactory;
import com.cylavik.im.httplib.response.RemoteResponse;
import tech.cylavik.component.common.utils.SignHelper;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * T is the service interface type and K the payload type inside RemoteResponse; getInstance
 * returns the raw shared instance, so one instance serves every registered service and payload
 * type.
 */
public class HttpManager<T, K> {

    private static final String TAG = "HttpManager";

    /**
     * Built once in the constructor and shared by every registered service and by execAsyncGet, so
     * all requests get the same interceptor, proxy setting and timeouts.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Service proxies keyed by the interface's simple name as stored by initDataSourceService;
     * parseApiMethod reads it with the caller's first argument.
     */
    private Map<String, T> mDataSourceService;
    /**
     * Headers added to every request; setHeaderMap replaces this map rather than merging into it,
     * and the header-checked exec methods treat an empty map as not set up.
     */
    private HashMap<String, String> mBaseHeaderMap;
    /**
     * Each key is matched against the request host, and its value holds the headers for hosts that
     * occur in that key.
     */
    private HashMap<String, HashMap<String, String>> mHostHeaderMap;

    private HttpManager() {
        this.mOkHttpClient = this.initHttpClient();
        mDataSourceService = new HashMap<String, T>();
        mBaseHeaderMap = new HashMap<>();
        mHostHeaderMap = new HashMap<>();
    }

    /**
     * Initialization-on-demand holder: the instance is created on the first getInstance call, and
     * class initialization guarantees it is created once even with concurrent callers.
     */
    private static class HttpManagerHolder {
        private static final HttpManager sInstance = new HttpManager();
    }

    public static HttpManager getInstance() {
        return HttpManagerHolder.sInstance;
    }

    private OkHttpClient initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl originalHttpUrl = request.url();

                RequestBody requestBody = request.body();
                HashMap<String, String> headerMap = new HashMap<>();
                HashMap<String, String> paramsMap = new HashMap<>();

                // Form values arrive percent-encoded and are decoded before signing; query values
                // are already decoded by HttpUrl.
                // Query parameters are collected second, so a query value overwrites a form value
                // with the same name.
                if (requestBody instanceof FormBody) {
                    // Only the value is decoded, so the name is signed as it was encoded; for
                    // example, a value sent as a%20b is signed as "a b".
                    for (int i = 0; i < ((FormBody) requestBody).size(); i++) {
                        String key = ((FormBody) requestBody).encodedName(i);
                        String value = ((FormBody) requestBody).encodedValue(i);
                        if (value != null) {
                            paramsMap.put(key, URLDecoder.decode(value, "UTF-8"));
                        }
                    }
                }
                for (int i = 0; i < originalHttpUrl.querySize(); i++) {
                    String key = originalHttpUrl.queryParameterName(i);
                    String value = originalHttpUrl.queryParameterValue(i);
                    if (value != null) {
                        paramsMap.put(key, value);
                    }
                }

                // The signature is computed over the URL returned by SignHelper.decodeUrl together
                // with the collected parameters, and the request then proceeds with that URL plus
                // sign instead of the original URL.
                HttpUrl httpUrl = SignHelper.decodeUrl(originalHttpUrl, paramsMap);

                String sign = SignHelper.getTokens(httpUrl.toString(), paramsMap, headerMap);
                // addQueryParameter appends, so a request that already carries a sign parameter is
                // sent with two of them.
                httpUrl = httpUrl.newBuilder().addQueryParameter("sign", sign).build();

                Request.Builder newRequestBuilder = request.newBuilder();

                // addHeader keeps any header of the same name already on the request, so a name
                // set both by the caller and here is sent twice.
                if (mBaseHeaderMap != null && !mBaseHeaderMap.isEmpty()) {
                    for (String key : mBaseHeaderMap.keySet()) {
                        String value = mBaseHeaderMap.get(key);
                        newRequestBuilder.addHeader(key, value == null ? "" : encodeHeadInfo(value));
                    }
                }

                if (mHostHeaderMap != null && !mHostHeaderMap.isEmpty()) {
                    for (String url : mHostHeaderMap.keySet()) {
                        // This is a substring test: a key matches when the request host occurs
                        // anywhere in it, so several keys can match. header() replaces earlier
                        // values, so host headers override base headers of the same name. Because
                        // HashMap order is unspecified, which of two matching keys wins for one
                        // header name is not fixed.
                        if (!TextUtils.isEmpty(url) && url.contains(httpUrl.host())) {
                            HashMap<String, String> headerMap1 = mHostHeaderMap.get(url);
                            for (Map.Entry<String, String> entry : headerMap1.entrySet()) {
                                newRequestBuilder.header(entry.getKey(), entry.getValue() == null ? "" : encodeHeadInfo(entry.getValue()));
                            }
                        }
                    }
                }

                // The URL is set last so the signed URL replaces the original; as a network
                // interceptor this runs for each network request, redirects included.
                newRequestBuilder.url(httpUrl);
                Response response = chain.proceed(newRequestBuilder.build());

                return response;
            }

            private String encodeHeadInfo(String headStr) {
                StringBuffer encodeStrBuffer = new StringBuffer();
                int length = headStr.length();
                for (int i = 0; i < length; i++) {
                    char ch = headStr.charAt(i);
                    if (ch > 31 && ch < 127) { // 0~31是控制字符，127是DEL命令
                        encodeStrBuffer.append(ch);
                    } else {
                        encodeStrBuffer.append(String.format("\\u%04x", (int) ch));
                    }
                }
                return encodeStrBuffer.toString();
            }

            private void printRequestMessage(Request request) {
                if (request == null) {
                    return;
                }
                StringBuffer requestMessageBuffer = new StringBuffer();
                requestMessageBuffer.append("\n")
                        .append("========================Start  Request========================")
                        .append("\n")
                        .append("request headers=[").append(request.headers().toString()).append("]")
                        .append("\n")
                        .append("request=[").append(request.toString()).append("]")
                        .append("\n");
                RequestBody requestBody = request.body();
                if (requestBody == null) {
                    return;
                }
                String bodyContent = null;
                try {
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    MediaType mediaType = requestBody.contentType();
                    Charset charset = mediaType != null ? mediaType.charset() : null;
                    if (charset == null) {
                        charset = StandardCharsets.UTF_8;
                    }
                    bodyContent = buffer.readString(charset);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bodyContent == null) {
                    bodyContent = "";
                }
                requestMessageBuffer.append("body=[").append(bodyContent).append("]")
                        .append("\n")
                        .append("========================End   Request========================");
                Log.d(TAG, requestMessageBuffer.toString());
            }

            private void printResponseMessage(Response response) {
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                StringBuffer responseMessage = new StringBuffer();
                responseMessage.append("\n")
                        .append("========================Start  Response========================")
                        .append("\n")
                        .append("request headers=[").append(response.headers().toString()).append("]")
                        .append("\n")
                        .append("request=[").append(response.toString()).append("]")
                        .append("\n");

                ResponseBody body = response.body();
                long contentLength = body.contentLength();
                BufferedSource source = body.source();
                try {
                    source.request(Long.MAX_VALUE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Buffer buffer = source.buffer();
                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset();
                    if (charset == null) {
                        charset = StandardCharsets.UTF_8;
                    }
                }

                String bodyContent = "";
                if (contentLength != 0) {
                    // 从顶部克隆一份, 获取真正的返回值
                    bodyContent = buffer.clone().readString(charset);
                }

                responseMessage.append("body=[").append(bodyContent).append("]")
                        .append("\n")
                        .append("========================End  Response========================");
                Log.d(TAG, responseMessage.toString());
            }
        };

        // The client ignores system proxies, and with retryOnConnectionFailure off a failed
        // connection is reported to the caller instead of being retried.
        builder.proxy(Proxy.NO_PROXY);
        builder.addNetworkInterceptor(interceptor);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);

        return builder.build();
    }

    /**
     * Sends a plain GET through the shared client, so the URL also gets the sign parameter and
     * headers. A malformed url throws IllegalArgumentException here instead of reaching onFailure.
     * Both callbacks run on an OkHttp worker thread, and onResponse receives the open Response,
     * which the callback must close.
     */
    public void execAsyncGet(String url, AsyncGetCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (callback != null) {
                    // getMessage may be null, so onFailure can receive null.
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    public void execAsyncRequest(String baseUrl, String methodName, RemoteApiCallback<K> callback, Object... args) {
        execAsyncRequest(baseUrl, methodName, true, callback, args);
    }

    /**
     * Errors are reported on the calling thread: -4 when the method cannot be resolved, checked
     * first, then -5 when checkHeader is set and either header map is empty. Otherwise
     * RemoteCallback maps the result. callback must not be null on any path.
     */
    public void execAsyncRequest(String baseUrl, String methodName, boolean checkHeader, RemoteApiCallback<K> callback, Object... args) {
        Call<RemoteResponse<K>> call = parseApiMethod(baseUrl, methodName, args);
        if (call != null) {
            if (checkHeader && (mBaseHeaderMap.isEmpty() || mHostHeaderMap.isEmpty())) {
                callback.onFailure(-5, "Header param is null, maybe not init error!");
            } else {
                call.enqueue(new RemoteCallback<>(callback));
            }
        } else {
            callback.onFailure(-4, "Method parse error!");
        }
    }

    public RemoteResponse<K> execSyncRequest(String baseUrl, String methodName, Object... args) {
        return execSyncRequest(baseUrl, methodName, true, args);
    }

    /**
     * Blocks until the call completes, so it must run off the Android main thread, where the
     * platform throws and the exception becomes -3. It never returns null. Codes: -4 for an
     * unresolved method, -5 for failed header checks, -1 for a 2xx response with no body, the HTTP
     * status and message for non-2xx, -2 for a null response, and -3 for any exception.
     */
    public RemoteResponse<K> execSyncRequest(String baseUrl, String methodName, boolean checkHeader, Object... args) {
        Call<RemoteResponse<K>> call = parseApiMethod(baseUrl, methodName, args);
        retrofit2.Response<RemoteResponse<K>> response;
        RemoteResponse<K> remoteResponse;
        if (call != null) {
            try {
                // Checked inside the try but before execute, so the built call is never sent when
                // headers are missing.
                if (checkHeader && (mBaseHeaderMap.isEmpty() || mHostHeaderMap.isEmpty())) {
                    remoteResponse = new RemoteResponse<>();
                    remoteResponse.setCode(-5);
                    remoteResponse.setMessage("Header param is null, maybe not init error!");
                    return remoteResponse;
                }

                response = call.execute();
                if (response != null) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            remoteResponse = response.body();
                        } else {
                            remoteResponse = new RemoteResponse<>();
                            remoteResponse.setCode(-1);
                            remoteResponse.setMessage("Null response body error!");
                        }
                    } else {
                        remoteResponse = new RemoteResponse<>();
                        remoteResponse.setCode(response.code());
                        remoteResponse.setMessage(response.message());
                    }
                } else {
                    remoteResponse = new RemoteResponse<>();
                    remoteResponse.setCode(-2);
                    remoteResponse.setMessage("Null response error!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.util.Log.d("remoteResponse", "execSyncRequest error " + e);
                remoteResponse = new RemoteResponse<>();
                remoteResponse.setCode(-3);
                remoteResponse.setMessage("Network request error, please try again later!");
            }
        } else {
            remoteResponse = new RemoteResponse<>();
            remoteResponse.setCode(-4);
            remoteResponse.setMessage("Method parse error!");
        }

        return remoteResponse;
    }

    /**
     * The first argument must be the interface's simple name as stored by initDataSourceService.
     * The method is found by exact parameter types taken from each argument's runtime class, with
     * null taken as String. For a method declared (String, Integer), the args ("a", 5) give
     * [String, Integer] and match. A parameter declared int or Map fails against an Integer or
     * HashMap argument. Any failure, including an unknown name, is caught and yields null.
     */
    @SuppressWarnings("unchecked")
    private Call<RemoteResponse<K>> parseApiMethod(String baseUrl, String methodName, Object... args) {
        Class<?>[] parameterTypes = new Class<?>[args.length];
        try {
            for (int i = 0, len = args.length; i < len; i++) {
                if (args[i] != null) {
                    parameterTypes[i] = args[i].getClass();
                } else {
                    parameterTypes[i] = String.class;
                }
            }

            T dataSourceService = mDataSourceService.get(baseUrl);
            // Retrofit.create returns a dynamic proxy whose class declares the interface methods,
            // so getDeclaredMethod finds them here; invoke only builds the Call, nothing is sent
            // yet.
            Method method = dataSourceService.getClass().getDeclaredMethod(methodName, parameterTypes);
            return (Call<RemoteResponse<K>>) method.invoke(dataSourceService, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void initDataSourceService(String baseUrl, Class<T> serviceClz) {
        initDataSourceService(baseUrl, serviceClz, null);
    }

    /**
     * Builds a Retrofit instance on the shared client and stores its proxy under
     * serviceClz.getSimpleName(), not under baseUrl. Registering the same interface again, or
     * another with the same simple name, replaces the first. Retrofit tries converter factories in
     * the order added, so NullOnEmptyConverterFactory is consulted before the custom or default
     * converter. baseUrl must end in a slash or Retrofit throws.
     */
    public void initDataSourceService(String baseUrl, Class<T> serviceClz, Converter.Factory factory) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        if (factory != null) { // use custom factory
            builder.addConverterFactory(factory);
        } else { // use default
            builder.addConverterFactory(ConverterHelper.getConverter());
        }
        Retrofit retrofit = builder.build();

        mDataSourceService.put(serviceClz.getSimpleName(), retrofit.create(serviceClz));
    }

    /**
     * Stores the given maps themselves, so later changes the caller makes to them show up in the
     * next intercepted request. A null map is skipped by the interceptor. With checkHeader,
     * however, a null map makes the async call throw NullPointerException and the sync call return
     * -3.
     */
    public void setHeaderMap(HashMap<String, String> baseHeaderMap, HashMap<String, HashMap<String, String>> hostHeaderMap) {
        this.mBaseHeaderMap = baseHeaderMap;
        this.mHostHeaderMap = hostHeaderMap;
    }
}
