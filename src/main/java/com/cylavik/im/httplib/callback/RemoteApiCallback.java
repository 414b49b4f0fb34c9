/*
 * Receives a service call's payload on success, or an error code and message.
 */
package com.cylavik.im.httplib.callback;

public interface RemoteApiCallback<T> {
    void onSuccess(T t);

    void onFailure(int code, String message);

    void onFailure(int code, String message, boolean doNext);
}
