/*
 * Declares file-list view callbacks: mode changes, redisplay, toasts, switching a from-me flag,
 * and download updates.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.ui.base.IBaseView;

public interface FileListContract {

    interface View extends IBaseView {
        void changeMode(int newMode);

        /**
         * Download updates key each file by its MD5 string and name, with a sequence number,
         * progress, and completed and total sizes.
         */
        void handlerDownloadResult(Response.State state, String fileMd5, String fileName, int seq, int progress, long completedSize, long totalSize);

        void refreshDisplay();

        void showToast(String text);

        void showToast(int resId);

        void switchFromMe(boolean fromMe);
    }
}
