// Stand-in for the X5 web view's ClientCertRequest interface (Tencent X5, not served; the web view hands on to
// android.webkit): a server's request for a client certificate.
package com.tencent.smtt.export.external.interfaces;

public interface ClientCertRequest {
    void cancel();
}
