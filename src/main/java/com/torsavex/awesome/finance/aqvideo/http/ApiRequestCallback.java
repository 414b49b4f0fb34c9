/*
 * Turns Retrofit's two outcomes into onSuccess or onError. Only a parsed body whose code is 0
 * counts as success; every other case reports a message.
 */
package com.torsavex.awesome.finance.aqvideo.http;

import com.torsavex.awesome.finance.aqvideo.model.BaseApiModel;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiRequestCallback<T extends BaseApiModel> implements Callback<T> {

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network or parse failures arrive here, and the message is the Throwable's string form.
        onError(call.request(), String.valueOf(t));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit leaves body null for non-2xx responses, so those reach the fixed empty-body
        // message; a non-zero code passes the server's message on.
        if(null != response.body()){
            if(0 == response.body().getCode()){
                onSuccess(call.request(), response.body());
            }else{
                onError(call.request(), response.body().getMessage());
            }
        }else{
            onError(call.request(), "response的body为空");
        }
    }

    protected abstract void onSuccess(Request request, T model);
    protected abstract void onError(Request request, String message);
}
