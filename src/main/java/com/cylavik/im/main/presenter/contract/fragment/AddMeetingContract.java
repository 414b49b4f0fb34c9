/*
 * Declares meeting-form view callbacks: adding a calendar entry from a result string, back
 * navigation, toasts, and progress dialogs.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface AddMeetingContract {

    interface View extends IBaseView {
        void addCalendar(String result);

        void dismissProgressDialog();

        void onBackPress();

        void showProgressDialog();

        /**
         * The three progress-dialog overloads are a plain call, one with a cancelable flag, and
         * one with the flag plus text.
         */
        void showProgressDialog(boolean cancelable);

        void showProgressDialog(boolean cancelable, String text);

        void showToast(String text);

        void showToast(int resId);
    }
}
