/*
 * Declares cloud-disk list view callbacks: creating and cancelling share links, mode changes,
 * transfer-save success, redisplay, toasts, and download progress.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.model.remote.bean.CreateLink;
import com.cylavik.im.ui.base.IBaseView;

public interface CloudDiskListContract {

    interface View extends IBaseView {
        void cancelLinkSuccess();

        void changeMode(int mode);

        void createLinkSuccess(CreateLink createLink);

        /**
         * Each download update carries the state, file name and path, task id, progress, and
         * downloaded and total bytes.
         */
        void handlerDownloadResult(Response.State result, String fileName, String filePath, int taskId, int progress, long downloadedBytes, long totalBytes);

        void refreshDisplay();

        void showToast(String text);

        void showToast(int resId);

        void transferSaveSuccess();
    }
}
