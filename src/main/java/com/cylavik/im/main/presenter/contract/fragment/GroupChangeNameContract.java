/*
 * Declares group-rename view callbacks: showing and dismissing a progress dialog, a button event,
 * and toasts by text or resource id.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface GroupChangeNameContract {

    interface View extends IBaseView {
        void dismissProgressDialog();

        void exeBtnEvent();

        void showProgressDialog();

        void showToast(String text);

        void showToast(int resId);
    }
}
