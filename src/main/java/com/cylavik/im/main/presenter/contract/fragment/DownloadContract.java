/*
 * Declares download-screen view callbacks: progress updates, a Constants.FileState file state, an
 * invalid dialog with text, and toasts.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.main.utils.Constants;
import com.cylavik.im.ui.base.IBaseView;

public interface DownloadContract {

    interface View extends IBaseView {
        /**
         * Updates identify the task only by its int id, alongside progress and current and total
         * bytes.
         */
        void handlerDownloadResult(Response.State state, int id, int progress, long curBytes, long totalBytes);

        void refreshDownViewState(Constants.FileState state);

        void showInvalidDialog(String invalidStr);

        void showToast(String text);

        void showToast(int resId);
    }
}
