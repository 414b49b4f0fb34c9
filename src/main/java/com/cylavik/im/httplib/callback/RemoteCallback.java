/*
 * Completes RemoteResponseCallback for RemoteResponse bodies. A 2xx body that reports isOK passes
 * its data to onSuccess, any other body passes its own code and message to onFailure, and a
 * missing body gives code -1.
 */
package com.cylavik.im.httplib.callback;

import com.cylavik.im.httplib.response.RemoteResponse;

import retrofit2.Call;
import retrofit2.Response;

public class RemoteCallback<T> extends RemoteResponseCallback<RemoteResponse<T>, T> {

    public RemoteCallback(RemoteApiCallback<T> callback) {
        super(callback);
    }

    @Override
    protected void onBusinessResponse(RemoteApiCallback<T> callback, Call<RemoteResponse<T>> call, Response<RemoteResponse<T>> response) {
        if (response.body() != null) {
            if (response.body().isOK()) {
                callback.onSuccess(response.body().getData());
            } else {
                callback.onFailure(response.body().getCode(), response.body().getMessage());
            }
        } else {
            callback.onFailure(-1, "Null response body error!");
        }
    }
}
