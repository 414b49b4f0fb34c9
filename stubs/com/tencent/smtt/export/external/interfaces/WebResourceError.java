// Stand-in for the X5 web view's WebResourceError interface (Tencent X5, not served; the web view hands on to
// android.webkit): a failed resource load.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
