/*
 * Declares announcement-editing view callbacks: showing an avatar string, an invalid-tip dialog, a
 * progress dialog in three overloads with dismissal, and toasts by text or resource id.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface EditAnnouncementContract {

    interface View extends IBaseView {
        void dismissProgressDialog();

        void showAvatar(String avatar);

        void showInvalidTipDialog(String invalid);

        void showProgressDialog();

        void showProgressDialog(boolean cancelable);

        void showProgressDialog(boolean cancelable, String text);

        void showToast(String text);

        void showToast(int resId);
    }
}
