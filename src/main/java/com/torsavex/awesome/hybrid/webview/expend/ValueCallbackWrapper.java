package com.torsavex.awesome.hybrid.webview.expend;

/**
 * Receives the result of WebViewWrapper.evaluateJavascript, whichever web view engine runs it.
 */
public interface ValueCallbackWrapper<T> {
    void onReceiveValue(T value);
}
