/*
 * Callback for an asynchronous result: a success flag plus an untyped result that the receiver
 * must cast.
 */
package com.torsavex.awesome.upgrade2;

public interface OnCompleteListener {
    void onComplete(boolean isSuccess, Object result);
}
