/*
 * Declares file-preview view callbacks: cloud deletion success, download updates, and toasts by
 * text or resource id.
 */
package com.cylavik.im.main.presenter.contract.activity;

import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.ui.base.IBaseView;

public interface UserFilesPreviewContract {

    interface View extends IBaseView {
        void cloudDeleteSuccess();

        /**
         * Each download update carries the state, file name and path, request id, progress, and
         * bytes done and total.
         */
        void handlerDownloadResult(Response.State state, String fileName, String filePath, int requestId, int progress, long bytesDone, long bytesTotal);

        void showToast(String text);

        void showToast(int resId);
    }
}
