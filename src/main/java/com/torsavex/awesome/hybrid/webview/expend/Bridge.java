/*
 * Declares what a bridge object offers: invoking a named native handler with posted data and a
 * typed response callback, registering and removing consumers by handler name, passing data keyed
 * by URL, setting headers, and calls for readiness, errors and teardown.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import androidx.core.util.Consumer;

import com.torsavex.awesome.hybrid.nativeapi.NativeApi;

import java.util.Map;

public interface Bridge {
    <T> void callNative(String handlerName, String postData,
                        NativeApi.ResponseCallback<T> responseCallback);

    <T> void registerDefaultHandler(String handlerName, Consumer<T> handler);

    <T> void registerHandler(String handlerName, Consumer<T> handler);

    <T> void removeEventListener(String handlerName, Consumer<T> handler);

    void removeHandler(String handlerName);

    boolean hasHandler(String eventName);

    <T> void sendData(String url, T data);

    <T> T getData(String url);

    void setNativeApiHandler(HandleNativeApi handler);

    boolean isReady();

    void setHeaders(Map<String, String> headers);

    void destroy();

    public void onError();

    /**
     * Argument-free callback installed through setNativeApiHandler.
     */
    interface HandleNativeApi {
        void invoke();
    }
}
