// Stand-in for the X5 web view's HttpAuthHandler interface (Tencent X5, not served; the web view hands on to
// android.webkit): the answer to an HTTP authentication request.
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    void proceed(String username, String password);

    void cancel();
}
