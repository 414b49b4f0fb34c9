/*
 * Declares view callbacks for setting a custom work state: success, plus a progress dialog in
 * three overloads or dismissed.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface CustomWorkStateContract {

    interface View extends IBaseView {
        void dismissProgressDialog();

        void setWorkStateSuccess();

        void showProgressDialog();

        void showProgressDialog(boolean cancelable);

        void showProgressDialog(boolean cancelable, String text);
    }
}
