/*
 * Declares app-market view callbacks: redisplay, a load-more flag, a progress dialog in three
 * overloads plus dismissal, and toasts by text or resource id.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface AppMarketContract {

    interface View extends IBaseView {
        void canLoadMore(boolean b);

        void dismissProgressDialog();

        void refreshDisplay();

        void showProgressDialog();

        void showProgressDialog(boolean cancelable);

        void showProgressDialog(boolean cancelable, String text);

        void showToast(String text);

        void showToast(int resId);
    }
}
