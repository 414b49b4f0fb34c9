package com.cylavik.im.main.widget;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ToastUtils;

/**
 * Main-thread cleanup after a failed upload: hides the progress dialog, shows the upload_fail
 * toast and resets both camera size limits to 0.
 */
class UploadFailureTask implements Runnable {

    private final UploadListener parent;

    UploadFailureTask(UploadListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (GuaGuaWebView.getSuperiorFragment(parent.webView) != null) {
            GuaGuaWebView.getSuperiorFragment(parent.webView).dismissProgressDialog();
        }
        ToastUtils.showResId(parent.webView.getContext(), R.string.upload_fail);
        GuaGuaWebView.setCameraMaxWidth(parent.webView, 0);
        GuaGuaWebView.setCameraMaxHeight(parent.webView, 0);
    }
}
