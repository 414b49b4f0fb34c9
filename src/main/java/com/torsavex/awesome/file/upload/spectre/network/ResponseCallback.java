package com.torsavex.awesome.file.upload.spectre.network;

/**
 * Result of one call to the storage service, delivered on the main thread through success or
 * fail.
 */
public abstract class ResponseCallback<T> {

    protected abstract void onSuccess(T data);

    protected abstract void onFail(int code, String message);

    public final void success(T data) {
        onSuccess(data);
    }

    public final void fail(int code, String message) {
        onFail(code, message);
    }
}
