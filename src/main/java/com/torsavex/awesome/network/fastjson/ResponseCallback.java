/*
 * Turns Retrofit's two callback outcomes into one onSuccess/onFail pair for responses whose body
 * carries a code and a message. Transport exceptions map to fixed negative codes by exception
 * type. A delivered response counts as failed on a non-2xx status, a missing body or a nonzero
 * body code, and its failure message combines the request key, the HTTP status and any server
 * message.
 */
package com.torsavex.awesome.network.fastjson;

import com.alibaba.fastjson.JSONException;
import com.torsavex.awesome.network.RetrieveApi;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 业务请求返回回调
 */
public abstract class ResponseCallback<T extends BaseResponse> implements Callback<T> {

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The codes -2, -1 and -999 are client-side values. Each message is the exception's simple
        // class name plus its message, so a null message prints as "null".
        if (t instanceof JSONException) {
            //数据解析异常
            onFail(-2, "error json：" + t.getClass().getSimpleName() + " " + t.getMessage());
        } else if (t instanceof IOException) {
            onFail(-1, "网络异常：" + t.getClass().getSimpleName() + " " + t.getMessage());
        } else {
            //unkown
            onFail(-999, t.getClass().getSimpleName() + " " + t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (isApiCallFailed(response)) {
            onFail(getFailCode(response), getFailMessage(call, response));
            return;
        }
        onSuccess(response.body());
    }

    private boolean isApiCallFailed(Response<T> response) {
        // The order of the checks matters: body().code is read only after the null check, so a 2xx
        // response with no body fails without throwing.
        return !response.isSuccessful()      // http错误
                || response.body() == null   // 没有结果
                || response.body().code != 0; // 服务端错误
    }


    private int getFailCode(Response<T> response) {
        // Example: HTTP 200 with body code 1003 reports 1003, while HTTP 500 with no body reports
        // 500.
        int code = response.code();
        if (response.body() != null) {
            // body有值时以服务端返回的code为准
            code = response.body().code;
        }
        return code;
    }


    private String getFailMessage(Call<T> call, Response<T> response) {
        String msg = "";
        msg += "[" + RetrieveApi.buildRequestKey(call.request()) + "]";
        msg += "[" + response.code() + "|" + response.message() + "]";
        if (response.body() != null) {
            msg += "\r<" + response.body().message + ">";
        }
        return msg;
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFail(int code, String message);

}
