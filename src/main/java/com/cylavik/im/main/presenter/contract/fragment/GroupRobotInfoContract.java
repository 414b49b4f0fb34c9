/*
 * Declares view callbacks to refresh the UI and to show toasts by text or resource id.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface GroupRobotInfoContract {

    interface View extends IBaseView {
        void refreshUI();

        void showToast(String text);

        void showToast(int resId);
    }
}
