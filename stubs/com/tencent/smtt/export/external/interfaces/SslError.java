// Stand-in for the X5 web view's SslError interface (Tencent X5, not served; the web view hands on to
// android.webkit): a TLS certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
