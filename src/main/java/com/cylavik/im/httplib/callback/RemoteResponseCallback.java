/*
 * Adapts Retrofit's Callback to RemoteApiCallback: a transport failure gives code -3, a null
 * response -2, and a non-2xx response its HTTP code and message. A 2xx response is handed to the
 * subclass's onBusinessResponse. On Android, Retrofit runs these methods on its main-thread
 * callback executor by default.
 */
package com.cylavik.im.httplib.callback;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RemoteResponseCallback<K, V> implements Callback<K> {

    private static final String TAG = "remoteResponse";

    protected RemoteApiCallback<V> mCallback;

    public RemoteResponseCallback(RemoteApiCallback<V> callback) {
        this.mCallback = callback;
    }

    @Override
    public void onFailure(Call<K> call, Throwable t) {
        t.printStackTrace();
        Log.d(TAG, "call back error " + t);
        if (mCallback != null) {
            mCallback.onFailure(-3, "Network request error, please try again later!");
        } else {
            // A missing callback throws NullPointerException instead of silently dropping the
            // result.
            throw new NullPointerException("mCallback == null");
        }
    }

    @Override
    public void onResponse(Call<K> call, Response<K> response) {
        if (mCallback == null) {
            throw new NullPointerException("mCallback == null");
        }
        if (response != null) {
            if (response.isSuccessful()) {
                onBusinessResponse(mCallback, call, response);
            } else {
                mCallback.onFailure(response.code(), response.message());
            }
        } else {
            mCallback.onFailure(-2, "Null response error!");
        }
    }

    protected abstract void onBusinessResponse(RemoteApiCallback<V> callback, Call<K> call, Response<K> response);

}
