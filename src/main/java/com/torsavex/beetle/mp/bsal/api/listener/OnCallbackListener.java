package com.torsavex.beetle.mp.bsal.api.listener;

/**
 * Result of an asynchronous task: its status and its data.
 */
public interface OnCallbackListener<T> {

    enum Status {
        SUCCESS, FAILED
    }

    void onCallback(Status status, T result);
}
