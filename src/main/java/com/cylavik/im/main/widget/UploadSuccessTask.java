/*
 * Handles a finished upload on the main thread. It may send the file URLs to the page, then
 * dismisses the progress dialog and clears the camera size limits.
 */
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
        if (parent.success) {
            // Skipped when the listener was created with success set to false; the cleanup below
            // still runs.
            parent.webView.jsonSendToJs(0, result.getFileUrls());
        }
        if (parent.webView.mSuperiorFragment != null) {
            parent.webView.mSuperiorFragment.dismissProgressDialog();
        }
        parent.webView.cameraMaxWidth = 0;
        parent.webView.cameraMaxHeight = 0;
    }
}
