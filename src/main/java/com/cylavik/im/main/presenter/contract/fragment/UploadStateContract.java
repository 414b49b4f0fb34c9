/*
 * Declares view callbacks that refresh the upload-state display, the task list, the bottom button
 * and the title.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface UploadStateContract {

    interface View extends IBaseView {
        void refreshDisplay();

        void taskListDisplay();

        void updateBottomBtnDisplay();

        void updateTitleDisplay();
    }
}
