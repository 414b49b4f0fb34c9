/*
 * Tracks progress listeners keyed by URL string and attaches them to downloads through an OkHttp
 * network interceptor. When a response's request URL matches a registered key, its body is wrapped
 * in a ProgressResponseBody. That body receives the listeners, the main-thread Handler and the
 * update interval. Errors reported by FileManager go straight to the same listeners.
 */
package com.cylavik.im.image.download;

import android.os.Handler;
import android.os.Looper;

import com.cylavik.im.image.download.body.ProgressResponseBody;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @hide
 * 进度监听管理
 */
public final class ProgressManager {

    // 存储订阅者
    private final Map<String, List<ProgressListener>> listeners =
            Collections.synchronizedMap(new HashMap<String, List<ProgressListener>>());

    // 刷新间隔，默认150
    private int updateInterval = 150;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * attachInterceptor adds this as a network interceptor, so every response fetched through the
     * configured client passes through wrapResponse.
     */
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return wrapResponse(chain.proceed(chain.request()));
        }
    };

    /**
     * 错误回调
     */
    private void notifyError(Map<String, List<ProgressListener>> map, String key, Exception exception) {
        if (map.containsKey(key)) {
            List<ProgressListener> list = map.get(key);
            if (list != null && !list.isEmpty()) {
                for (ProgressListener listener : list) {
                    listener.onError(-1, exception);
                }
            }
        }
    }


    public static ProgressManager getInstance() {
        return ProgressManagerHolder.instance;
    }

    private static class ProgressManagerHolder {
        private static final ProgressManager instance = new ProgressManager();
    }


    /**
     * Replaces any list already stored for the key, so only the latest listener for a URL is kept.
     */
    public void addListener(String key, ProgressListener listener) {
        List<ProgressListener> list = new LinkedList<>();
        list.add(listener);
        this.listeners.put(key, list);
    }

    /**
     * 错误回调
     */
    public void reportError(String key, Exception e) {
        notifyError(listeners, key, e);
    }


    public OkHttpClient.Builder attachInterceptor(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(interceptor);
    }


    public Response wrapResponse(Response response) {
        if (response == null) return response;
        String urlString = response.request().url().toString();
        //没有body或不包含这样的url时,直接返回原response,不做处理
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        // The key must equal the request URL exactly as OkHttp prints it; otherwise the response
        // passes through with no progress reporting.
        if (listeners.containsKey(urlString)) {
            List<ProgressListener> list = listeners.get(urlString);
            return response.newBuilder().body(
                    new ProgressResponseBody(mainHandler, body, list, updateInterval))
                    .build();
        } else {
            return response;
        }
    }

    private ProgressManager() {
    }

}
