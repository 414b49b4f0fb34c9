/*
 * Declares nickname-change view callbacks: a button event, a progress dialog in three overloads
 * plus dismissal, and toasts by text or resource id.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface GroupChangeNickNameContract {

    interface View extends IBaseView {
        void dismissProgressDialog();

        void exeBtnEvent();

        void showProgressDialog();

        void showProgressDialog(boolean cancelable);

        void showProgressDialog(boolean cancelable, String text);

        void showToast(String text);

        void showToast(int resId);
    }
}
