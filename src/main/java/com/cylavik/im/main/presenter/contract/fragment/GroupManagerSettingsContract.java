/*
 * Declares group-manager settings view callbacks: redisplaying the allow-at-all and invite options
 * and the manager list, progress dialogs in three overloads with dismissal, and toasts.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface GroupManagerSettingsContract {

    interface View extends IBaseView {
        void allowAtAllDisplay();

        void dismissProgressDialog();

        void groupInviteDisplay();

        void refreshManagers();

        void showProgressDialog();

        void showProgressDialog(boolean cancelable);

        void showProgressDialog(boolean cancelable, String text);

        void showToast(String text);

        void showToast(int resId);
    }
}
