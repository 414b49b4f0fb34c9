package com.cylavik.im.login.remote.callback;

import com.cylavik.im.login.remote.response.RemoteResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * SSO 回包：code 为 0 时回调 data，否则回调服务端的 code 和 msg；没有回包体报 -1
 */
public class RemoteCallback<T> extends RemoteResponseCallback<RemoteResponse<T>, T> {

    public RemoteCallback(RemoteApiCallback<T> callback) {
        super(callback);
    }

    @Override
    protected void onBusinessResponse(RemoteApiCallback<T> callback, Call<RemoteResponse<T>> call, Response<RemoteResponse<T>> response) {
        RemoteResponse<T> body = response.body();
        if (body == null) {
            callback.onFailure(-1, "Null response body error!");
        } else if (body.isOK()) {
            callback.onSuccess(body.getData());
        } else {
            callback.onFailure(body.getCode(), body.getMessage());
        }
    }
}
