/*
 * Declares mail-login view callbacks: dismissing progress, completion, and a toast from any
 * object.
 */
package com.cylavik.im.main.presenter.contract.activity;

import com.cylavik.im.ui.base.IBaseView;

public interface MailLoginContract {

    interface View extends IBaseView {
        void dismissProgressDialog();

        void loginDone();

        void showToast(Object message);
    }
}
