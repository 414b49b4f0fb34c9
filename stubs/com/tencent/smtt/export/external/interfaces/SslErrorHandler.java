// Stand-in for the X5 web view's SslErrorHandler interface (Tencent X5, not served; the web view hands on to
// android.webkit): the answer to a TLS certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
