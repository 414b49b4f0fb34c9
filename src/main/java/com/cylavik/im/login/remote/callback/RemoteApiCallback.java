package com.cylavik.im.login.remote.callback;

/**
 * Result of one SSO request: the reply's data, or a failure code (HTTP status, the server's code,
 * or a negative local code) with its message.
 */
public interface RemoteApiCallback<T> {
    void onSuccess(T t);

    void onFailure(int code, String message);
}
