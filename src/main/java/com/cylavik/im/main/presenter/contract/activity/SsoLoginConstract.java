/*
 * Declares view callbacks for a login flow: showing and hiding a loading dialog, success, and a
 * toast.
 */
package com.cylavik.im.main.presenter.contract.activity;

import com.cylavik.im.ui.base.IBaseView;

public interface SsoLoginConstract {

    interface View extends IBaseView {
        void hideLoadingDialog();

        void loginSuccess();

        void showLoadingDialog();

        void showToast(Object o);
    }
}
