/*
 * Sends a page's file input to the system chooser activity and parks the page's callback in the
 * shared delegate until the container hands the result to handleActivityResult.
 */
package com.torsavex.beetle.mp.brl.hybrid.webview;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The H5 container's WebChromeClient: file inputs open the system chooser, whose result comes back
 * through the delegate.
 */
public class WebChromeClientSystem extends WebChromeClient {

    public final WebChromeClientDelegate delegate;

    public WebChromeClientSystem(WebChromeClientDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning false lets the WebView cancel the request itself, so the callback is not
        // stored.
        if (delegate.activity == null) {
            return false;
        }
        if (delegate.filePathCallback != null) {
            // A chooser still pending is answered with null first, so no earlier page callback is
            // left unanswered.
            delegate.filePathCallback.onReceiveValue(null);
        }
        delegate.filePathCallback = filePathCallback;
        try {
            delegate.activity.startActivityForResult(fileChooserParams.createIntent(), WebChromeClientDelegate.REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // Cleared so a later result is not delivered to a request already refused.
            delegate.filePathCallback = null;
            return false;
        }
        return true;
    }
}
