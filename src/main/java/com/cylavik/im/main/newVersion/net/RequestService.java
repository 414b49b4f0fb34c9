/*
 * Sends requests described by an AbsRequestParam through the shared OkHttp client. Each Callback
 * is wrapped in a ResponseWrap, which parses the body and picks onSuccess or onFailure. The
 * constructors choose which interceptors see responses.
 */
package com.cylavik.im.main.newVersion.net;

import android.content.Context;

import com.altavio.eim.core.net.AbsRequestParam;
import com.altavio.eim.core.net.AbsRequestService;
import com.altavio.eim.core.net.Callback;
import com.altavio.eim.core.net.ProgressCallback;
import com.cylavik.im.main.newVersion.utils.okhttp.HttpClientHelper;

import okhttp3.OkHttpClient;

/**
 * @desc 网络请求
 */
public class RequestService extends AbsRequestService {

    public RequestService(Context context, AbsRequestParam requestParam) {
        super(context, requestParam, new AppInterceptor(context));
    }

    /**
     * With otherValue false, null is passed in place of AppInterceptor, so no preference reset
     * happens on status 5.
     */
    public RequestService(Context context, AbsRequestParam requestParam, boolean otherValue) {
        super(context, requestParam, otherValue ? new AppInterceptor(context) : null);
    }

    public RequestService(Context context, AbsRequestParam requestParam, Interceptor... interceptors) {
        super(context, requestParam, interceptors);
    }

    @Override
    public OkHttpClient createOkHttpClient() {
        // Every service shares the one client held by the HttpClientHelper singleton rather than
        // building its own.
        return HttpClientHelper.getInstance().getClient();
    }


    public <T> void request(Callback<T> callback) {
        ResponseWrap<T> wrap = new ResponseWrap<>(callback);
        request(wrap);
    }

    /**
     * key names the JSON field whose value becomes the model; without it, the whole response
     * object is parsed.
     */
    public <T> void request(Callback<T> callback, String key) {
        ResponseWrap<T> wrap = new ResponseWrap<>(callback, key);
        request(wrap);
    }


    public <T> void request(Callback<T> callback, ProgressCallback progressCallback) {
        ResponseWrap<T> wrap = new ResponseWrap<>(callback);
        request(wrap, progressCallback);
    }

    public <T> void request(Callback<T> callback, String key, ProgressCallback progressCallback) {
        ResponseWrap<T> wrap = new ResponseWrap<>(callback, key);
        request(wrap, progressCallback);
    }

    @Override
    protected void onError(Exception e) {
        super.onError(e);
    }
}
