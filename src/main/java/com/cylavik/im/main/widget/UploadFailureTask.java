/*
 * Handles a failed upload on the main thread: dismisses the progress dialog if a fragment is set,
 * shows the failure toast and clears the camera size limits.
 */
package com.cylavik.im.main.widget;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ToastUtils;

class UploadFailureTask implements Runnable {

    private final UploadListener parent;

    UploadFailureTask(UploadListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.webView.mSuperiorFragment != null) {
            parent.webView.mSuperiorFragment.dismissProgressDialog();
        }
        ToastUtils.showResId(parent.webView.getContext(), R.string.upload_fail);
        // Reset to 0 here just as in UploadSuccessTask, so failure and success leave the camera
        // limits in the same state.
        parent.webView.cameraMaxWidth = 0;
        parent.webView.cameraMaxHeight = 0;
    }
}
