/*
 * Passes cloud storage upload results on to the web view on the main thread. Each callback posts
 * either an UploadSuccessTask or an UploadFailureTask through a Handler on the main looper.
 */
package com.cylavik.im.main.widget;

import android.os.Handler;
import android.os.Looper;

import com.cylavik.im.image.storage.CloudStorageUploadListener;
import com.cylavik.im.image.storage.CloudStorageUploadResult;

class UploadListener implements CloudStorageUploadListener {

    final GuaGuaWebView webView;

    /**
     * Decides whether UploadSuccessTask passes the file URLs on to the page.
     */
    final boolean success;

    UploadListener(GuaGuaWebView webView, boolean success) {
        this.webView = webView;
        this.success = success;
    }

    @Override
    public void onSuccess(CloudStorageUploadResult result) {
        // When the web view is detached, nothing is posted, so no task dismisses the progress
        // dialog or resets the camera limits.
        if (webView.isAttachedToWindow() && webView.getContext() != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new UploadSuccessTask(this, result));
        }
    }

    @Override
    public void onFail(CloudStorageUploadResult data) {
        // Same check as in onSuccess; the failure result itself is not passed on.
        if (webView.isAttachedToWindow() && webView.getContext() != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new UploadFailureTask(this));
        }
    }
}
