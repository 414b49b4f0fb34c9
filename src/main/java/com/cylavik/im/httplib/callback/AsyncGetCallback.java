/*
 * Receives the outcome of execAsyncGet: a failure message or the raw response.
 */
package com.cylavik.im.httplib.callback;

import okhttp3.Response;

public interface AsyncGetCallback {
    void onFailure(String msg);

    void onResponse(Response response);
}
