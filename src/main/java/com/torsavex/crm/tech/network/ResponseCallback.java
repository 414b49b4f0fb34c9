/*
 * Adapts Retrofit's Callback into two abstract hooks, onSuccess and onError, by checking the HTTP
 * status and then the body's code field. A non-zero body code, a null body, an HTTP failure or a
 * non-canceled transport failure also posts an InvalidEvent on the default EventBus, and the post
 * happens before onError runs. The first three of those cases are then passed to
 * NetBusinessErrorMonitor through monitorResponse. A canceled call is only logged, so no hook runs
 * for it.
 */
package com.torsavex.crm.tech.network;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsavex.crm.tech.network.event.InvalidEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tech.cylavik.component.network.NetBusinessErrorMonitor;
import tech.cylavik.component.network.fastjson.BaseResponse;

public abstract class ResponseCallback<T extends BaseResponse> implements Callback<T> {
    protected abstract void onSuccess(@NonNull T response);

    protected abstract void onError(int code, @NonNull String message);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A canceled call returns here without calling onError, so code that cancels a request
        // gets no callback at all.
        if (call != null && call.isCanceled()) {
            Log.d("ResponseCallback", "Network response is canceled");
            return;
        }

        // A null or empty throwable message is replaced by a fixed user-facing text, so the
        // reported message is never empty.
        String localMessage = TextUtils.isEmpty(t.getMessage()) ?
                "获取数据失败，请检查网络是否正常" : t.getMessage();
        String url = "";
        if (call.request() != null && call.request().url() != null) {
            url = call.request().url().toString();
        }
        // The fixed code -9527 tags every non-canceled onFailure, which lets listeners tell these
        // apart from HTTP statuses and server codes.
        reportError(url, -9527, localMessage);
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @Nullable Response<T> response) {
        // Retrofit's isSuccessful covers HTTP 200 to 299. The branches below give four outcomes:
        // body code 0, another body code, a null body, or an HTTP failure.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // Only code 0 counts as success. Any other code goes to notifyInvalid with the
                // server's message unchanged, without the url wrapper that reportError adds.
                if (response.body().code == 0) {
                    // 1. code == 0 为接口哦业务层返回成功，调用onSuccess回调，并把返回数据通知业务层
                    BaseResponse test = response.body();
                    try {
                        // The cast to T is erased at run time, so it cannot throw here. The catch
                        // only fires when onSuccess itself throws ClassCastException, and then
                        // -9528 is reported through onError after onSuccess has partly run.
                        onSuccess((T) test);
                    } catch (ClassCastException classCastException) {
                        reportError(call.request().url().toString(), -9528, "解析数据异常，请刷新页面");
                    }

                } else {
                    // 2. code != 0 为接口哦业务层返回失败，通过全局Event和onError通知业务层
                    notifyInvalid(call.request().url().toString(), response.body().code, response.body().message);
                    // onError has already run by this point, so the monitor is told after the
                    // business layer.
                    monitorResponse(call, response);
                }
            } else {
                // 3. 接口响应成功，但是body为null，说明数据无法解析。通过onError通知业务层
                reportError(call.request().url().toString(), response.code(), response.message());
                // A 2xx response with no body reaches the monitor with code -100 and the message
                // "body is null".
                monitorResponse(call, response);
            }
        } else {
            // 4. 接口返回失败，通过onError通知业务层
            reportError(call.request().url().toString(), response.code(), response.message());
            monitorResponse(call, response);
        }
    }

    /**
     * Posts the server's code and raw message, then calls onError with the same values.
     */
    private void notifyInvalid(String url, int code, String msg) {
        InvalidEvent invalidEvent = new InvalidEvent(code, msg);
        EventBus.getDefault().post(invalidEvent);
        onError(code, msg);
    }

    private void reportError(String url, int code, String message) {
        // The wrapped message looks like "[url=/api/list, code=404, message=Not Found]". Both the
        // event and onError get this text rather than the bare message.
        String msg = "[url=" + url + ", code=" + code + ", message=" + message + "]";
        InvalidEvent errorEvent = new InvalidEvent(code, msg);
        EventBus.getDefault().post(errorEvent);
        onError(code, msg);
    }

    /**
     * 通知宿主，网络请求的元数据
     */
    private void monitorResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        // The code is picked in this order. An HTTP failure gives its status (e.g. 500) with
        // "response error". Otherwise a body gives its own code and message. A missing body gives
        // -100.
        BaseResponse responseBody = response.body();
        int code;
        String message;
        if (!response.isSuccessful()) {
            code = response.code();
            message = "response error";
        } else if (responseBody != null) {
            code = responseBody.code;
            message = responseBody.message;
        } else {
            code = -100;
            message = "body is null";
        }

        String respStr = "";
        if (responseBody != null) {
            // The body's toString is sent as the payload. It stays empty when there is no body.
            respStr = responseBody.toString();
        }
        NetBusinessErrorMonitor.callListener(call.request(), respStr, code, message);
    }
}
