package com.torsavex.galaxy.common.base;

/**
 * Receives the errors that a safe base class (activity, fragment, observer, receiver) caught.
 */
public interface ErrorHandler {

    void onError(int errorCode, Throwable t);
}
