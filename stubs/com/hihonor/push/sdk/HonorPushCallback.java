// Stand-in for the Honor push SDK (no registry serves it): an asynchronous result.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
