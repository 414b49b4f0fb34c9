/*
 * Adapts Retrofit's two callbacks into onSuccess and onFail, so every outcome becomes either the
 * decoded envelope or a numeric code plus a message.
 */
package tech.cylavik.component.network.fastjson;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 业务请求返回回调：http 成功、有 body 且 code 为 0 时 onSuccess，其余 onFail
 */
public abstract class ResponseCallback<T extends BaseResponse> implements Callback<T> {

    /**
     * Failures map to fixed negative codes: -2 for JSON parsing, -1 for IO, -999 for anything
     * else.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof JSONException) {
            onFail(-2, "error json：" + t.getClass().getSimpleName() + " " + t.getMessage());
        } else if (t instanceof IOException) {
            onFail(-1, "网络异常：" + t.getClass().getSimpleName() + " " + t.getMessage());
        } else {
            onFail(-999, t.getClass().getSimpleName() + " " + t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Fails on a non-2xx status, a missing body or a nonzero business code; HTTP 200 with code
        // 1003, for example, reports 1003.
        if (!response.isSuccessful() || response.body() == null || response.body().code != 0) {
            // Without a body the HTTP status is reported instead, for example 500 for a server
            // error.
            int code = response.body() != null ? response.body().code : response.code();
            // The message bundles the request URL, the status and its reason, plus the server's
            // message after a carriage return when a body exists.
            String msg = "[" + call.request().url() + "][" + response.code() + "|" + response.message() + "]";
            if (response.body() != null) {
                msg += "\r<" + response.body().message + ">";
            }
            onFail(code, msg);
            return;
        }
        onSuccess(response.body());
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFail(int code, String message);
}
