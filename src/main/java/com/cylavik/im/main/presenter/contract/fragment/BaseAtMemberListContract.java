/*
 * Declares view callbacks to dismiss a dialog and to show a toast from any object.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface BaseAtMemberListContract {

    interface View extends IBaseView {
        void dismissDialog();

        void showToast(Object object);
    }
}
