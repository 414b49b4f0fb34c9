// Stand-in for the X5 web view's WebResourceRequest interface (Tencent X5, not served; the web view hands on to
// android.webkit): a page's request for a resource.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
    android.net.Uri getUrl();
}
