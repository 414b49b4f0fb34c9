package com.altavio.eim.core.net;

/**
 * Told on the main thread when a request starts and when its answer (or failure) has been handled.
 */
public interface ProgressCallback {
    void onReqStart();

    void onReqFinish();
}
