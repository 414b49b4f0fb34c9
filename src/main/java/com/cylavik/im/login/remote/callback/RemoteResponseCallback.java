/*
 * Adapts a Retrofit callback to a RemoteApiCallback. Transport failures and non-2xx responses
 * become onFailure calls with a numeric code. Successful responses go to the subclass through
 * onBusinessResponse, which decides how the body maps to V. The wrapped callback must be non-null
 * when either Retrofit method runs.
 */
package com.cylavik.im.login.remote.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RemoteResponseCallback<K, V> implements Callback<K> {
    protected RemoteApiCallback<V> mCallback;

    public RemoteResponseCallback(RemoteApiCallback<V> callback) {
        this.mCallback = callback;
    }

    @Override
    public void onFailure(Call<K> call, Throwable t) {
        t.printStackTrace();
        RemoteApiCallback<V> callback = this.mCallback;
        if (callback == null) throw new NullPointerException("mCallback == null");
        // A transport error, where no response exists at all, reports code -3 with an empty
        // message. This matches Const.ErrorInfo.CODE_HTTP_ERROR.
        callback.onFailure(-3, "");
    }

    /**
     * 成功的响应交给onBusinessResponse，其余回调onFailure
     */
    @Override
    public void onResponse(Call<K> call, Response<K> response) {
        if (mCallback == null) throw new NullPointerException("mCallback == null");
        if (response != null) {
            if (response.isSuccessful()) {
                onBusinessResponse(mCallback, call, response);
            } else {
                // A non-2xx status passes on the HTTP status code and its reason phrase, for
                // example 404 and "Not Found".
                mCallback.onFailure(response.code(), response.message());
            }
        } else {
            // A null response is reported as -2, which keeps it apart from the -3 used for
            // transport failures.
            mCallback.onFailure(-2, "");
        }
    }

    protected abstract void onBusinessResponse(RemoteApiCallback<V> callback, Call<K> call, Response<K> response);
}
