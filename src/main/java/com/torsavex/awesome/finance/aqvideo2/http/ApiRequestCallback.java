/*
 * Turns a Retrofit callback into two outcomes, onSuccess and onError, each given the call's
 * original Request.
 */
package com.torsavex.awesome.finance.aqvideo2.http;

import com.torsavex.awesome.finance.aqvideo2.model.BaseApiModel;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *Retrofit2的Callback的一个便捷封装<br/>
 * 当后端code标识为0时表示成功 success<br/>
 * 在条件下 <br/>
 * 1. {@linkplain Callback#onResponse(Call, Response)}中的body不为空 <br/>
 * 2. {@linkplain BaseApiModel#getCode()}值为 0 <br/>
 * 才会回调 success <br/>
 * 在其它条件下： <br/>
 * 回调 error  <br/>
 */
public abstract class ApiRequestCallback<T extends BaseApiModel> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit leaves body null for non-2xx responses, so an HTTP 404 or 500 reaches onError
        // with the fixed body-is-empty text rather than a server message.
        if(response.body() != null){
            if(response.body().getCode() == 0){
                onSuccess(call.request(), response.body());
            } else {
                onError(call.request(), response.body().getMessage());
            }
        }else {
            onError(call.request(),"response的body为空");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network failures and JSON conversion failures arrive here, and the error text is the
        // throwable's class name followed by its message.
        onError(call.request(), t.toString());
    }

    /**
     * 返回最为标准的响应
     * @param response
     */
    protected abstract void onSuccess(Request request, T response);

    protected abstract void onError(Request request, String error);
}
