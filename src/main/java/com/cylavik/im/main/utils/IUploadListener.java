/*
 * Callbacks for an upload's start, finish, and error with code and message.
 */
package com.cylavik.im.main.utils;

public interface IUploadListener {
    void onStart();
    void onFinish();
    void onError(int errorCode, String errorInfo);
}
