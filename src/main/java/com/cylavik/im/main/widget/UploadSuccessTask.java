package com.cylavik.im.main.widget;

import com.cylavik.im.image.storage.CloudStorageUploadResult;

class UploadSuccessTask implements Runnable {

    final UploadListener parent;
    final CloudStorageUploadResult result;

    UploadSuccessTask(UploadListener parent, CloudStorageUploadResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        // The file URLs reach the page only when the listener was created with success true.
        // Dialog dismissal and the camera size reset happen either way.
        if (parent.success) {
            GuaGuaWebView.invokeJsonSendToJs(parent.webView, 0, result.getFileUrls());
        }
        if (GuaGuaWebView.getSuperiorFragment(parent.webView) != null) {
            GuaGuaWebView.getSuperiorFragment(parent.webView).dismissProgressDialog();
        }
        GuaGuaWebView.setCameraMaxWidth(parent.webView, 0);
        GuaGuaWebView.setCameraMaxHeight(parent.webView, 0);
    }
}
