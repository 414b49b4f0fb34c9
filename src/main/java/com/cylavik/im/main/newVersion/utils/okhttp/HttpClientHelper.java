/*
 * Builds one shared OkHttp client whose network interceptor signs every request and attaches
 * configured headers, reached through a lazily created singleton. The private constructor builds
 * the client, then installs empty header maps; setHeaders swaps both maps later. The interceptor
 * reads the current maps on each request, so new headers apply to later calls without rebuilding
 * the client. TLS checks go through TrustAllCerts and TrustAllHostnameVerifier, and MyCookieJar
 * supplies the language cookie.
 */
package com.cylavik.im.main.newVersion.utils.okhttp;

import android.text.TextUtils;

import com.altavio.eimapp.utils.LoggerUtil;
import tech.cylavik.component.common.utils.SignHelper;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求帮助类
 */
public class HttpClientHelper {
    /**
     * Static and built once; it is assigned in the first constructor call and returned by
     * getClient.
     */
    private static OkHttpClient client;

    /**
     * Headers added to every request; values are unicode-escaped before sending.
     */
    private HashMap<String, String> headers;
    /**
     * Keyed by a string that must contain a request's host; the inner map's headers apply only to
     * matching requests.
     */
    private HashMap<String, HashMap<String, String>> hostHeaders;

    private static HostnameVerifier trustAllHostnameVerifier;
    private static SSLSocketFactory sslSocketFactory;

    /**
     * Created on first call and reused afterwards.
     */
    public static HostnameVerifier getHostnameVerifier() {
        if (trustAllHostnameVerifier == null)
            trustAllHostnameVerifier = new TrustAllHostnameVerifier();

        return trustAllHostnameVerifier;
    }

    /**
     * Builds a TLS context backed by TrustAllCerts and caches its socket factory. If setup throws,
     * the exception is printed and null is returned, leaving the field unset so the next call
     * tries again.
     */
    public static SSLSocketFactory getSslSocketFactory() {
        if (sslSocketFactory == null) {
            try { // 配置SSL连接
                final SSLContext sslContext = SSLContext.getInstance("TLS"); // 创建一个协议为SSL/TLS的安全套接字协议的SSLContext对象
                sslContext.init(null, new TrustManager[]{new TrustAllCerts()}, new SecureRandom()); // 初始化实例
                sslSocketFactory = sslContext.getSocketFactory(); // 获取SSLSocketFactory对象
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sslSocketFactory;
    }

    /**
     * 日志输出
     */
    private static HttpLoggingInterceptor createLoggingInterceptor() {
        // Routes OkHttp log lines to LoggerUtil under the "OkHttp" tag; empty messages are
        // dropped.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.length() <= 4000) {
                        LoggerUtil.debug("OkHttp", message);
                    } else {
                        while (message.length() > 4000) {
                            String strBegin = message.substring(0, 4001);
                            message = message.replace(strBegin, "");
                            LoggerUtil.debug("OkHttp", strBegin);
                        }

                        if (message.length() > 0) {
                            LoggerUtil.debug("OkHttp", message);
                        }
                    }
                }
            }
        });
        // BODY level logs request and response headers and full bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    public static HttpClientHelper getInstance() {
        return HttpClientHelperHolder.getInstance();
    }

    private OkHttpClient buildClient(List<Interceptor> interceptors) {
        // The client is built only once; later calls return the existing one unchanged.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // Runs as a network interceptor, so it sees each request as it actually goes out,
            // including redirects and retries.
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url();
                    RequestBody body = request.body();

                    HashMap<String, String> headers = new HashMap<>();
                    HashMap<String, String> params = new HashMap<>();

                    // Form values arrive URL-encoded and are decoded before signing; bodies of
                    // other types add nothing to the sign input.
                    if (body instanceof FormBody) { // POST请求加签名
                        for (int i = 0; i < ((FormBody) body).size(); i++) {
                            String key = ((FormBody) body).encodedName(i);
                            String value = ((FormBody) body).encodedValue(i);

                            if (value != null) {
                                params.put(key, URLDecoder.decode(value, "UTF-8"));
                            }
                        }
                    }

                    // 给每一个请求加签名
                    for (int i = 0; i < url.querySize(); i++) {
                        // Query parameters are put after form fields, so a query parameter
                        // overwrites a form field of the same name in the sign input.
                        String key = url.queryParameterName(i);
                        String value = url.queryParameterValue(i);

                        if (value != null) {
                            params.put(key, value);
                        }
                    }

                    // The signature covers the full URL string plus the merged parameters, with an
                    // empty header map. The "sign" parameter is appended afterwards, so it is not
                    // part of its own input.
                    String sign = SignHelper.getTokens(url.toString(), params, headers);
                    url = url.newBuilder().addQueryParameter("sign", sign).build();

                    Request.Builder requestBuilder = request.newBuilder();

                    // Global headers use addHeader, which appends beside any value already on the
                    // request; a null value is sent as an empty string.
                    if (HttpClientHelper.this.headers != null && !HttpClientHelper.this.headers.isEmpty()) {
                        Set<String> keys = HttpClientHelper.this.headers.keySet();
                        for (String k : keys) {
                            String v = HttpClientHelper.this.headers.get(k);
                            v = v == null ? "" : escapeUnicode(v);
                            requestBuilder.addHeader(k, v);
                        }
                    }

                    if (hostHeaders != null && !hostHeaders.isEmpty()) {
                        Set<String> keys = hostHeaders.keySet();
                        for (String k : keys) {
                            // Matching is a substring test, so a key made of the host plus a port
                            // still matches. Host headers use header(), which replaces any earlier
                            // value of the same name, including a global one.
                            if (!TextUtils.isEmpty(k) && k.contains(url.host())) {
                                HashMap<String, String> headers1 = hostHeaders.get(k);
                                Set<Map.Entry<String, String>> entries = headers1.entrySet();
                                for (Map.Entry<String, String> entry : entries) {
                                    String v = entry.getValue();
                                    v = v == null ? "" : escapeUnicode(v);
                                    requestBuilder.header(entry.getKey(), v);
                                }
                            }
                        }
                    }

                    // The rebuilt URL carries the sign parameter, so it must replace the original
                    // before proceeding.
                    requestBuilder.url(url);

                    return chain.proceed(requestBuilder.build());
                }

                // unicode-escape
                private String escapeUnicode(String input){
                    StringBuffer b = new StringBuffer();

                    int len = input.length();
                    for (int i = 0; i < len; i++) {
                        char c = input.charAt(i);
                        if (c <= 31 || c >= 127) {
                            b.append(String.format("\\u%04x", Integer.valueOf(c)));
                        } else {
                            b.append(c);
                        }
                    }

                    return b.toString();
                }
            });

            // 配置参数
            builder.connectTimeout(10, TimeUnit.SECONDS);
            // Connects time out after 10 seconds, and reads and writes after 20.
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true); // 可以重连

            // 配置SSL连接
            builder.sslSocketFactory(getSslSocketFactory(), new TrustAllCerts());

            // 配置hostName验证
            builder.hostnameVerifier(getHostnameVerifier());

            // 配置Cookie
            builder.cookieJar(new MyCookieJar());

            if (LoggerUtil.isEnabled()) {
                // Added as an application interceptor, so it logs each request before the network
                // interceptor adds the sign parameter and configured headers.
                builder.addInterceptor(createLoggingInterceptor());
            }

            client = builder.build();
        }
        return client;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setHeaders(HashMap<String, String> headers, HashMap<String, HashMap<String, String>> hostHeaders) {
        this.headers = headers;
        this.hostHeaders = hostHeaders;
    }

    /**
     * Builds the shared client first, then starts with empty header maps until setHeaders replaces
     * them.
     */
    private HttpClientHelper() {
        client = this.buildClient(null);
        headers = new HashMap<String, String>();
        hostHeaders = new HashMap<>();
    }

    /**
     * The holder class loads on the first getInstance call, so the JVM creates the instance lazily
     * and exactly once during class initialization.
     */
    private static class HttpClientHelperHolder {
        private final static HttpClientHelper instance = new HttpClientHelper();

        static HttpClientHelper getInstance(){
            return instance;
        }
    }
}
