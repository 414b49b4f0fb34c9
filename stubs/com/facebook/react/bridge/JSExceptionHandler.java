// Stand-in for React Native's JSExceptionHandler: receives errors thrown by a JS page.
package com.facebook.react.bridge;

public interface JSExceptionHandler {
    void handleException(Exception e);
}
