/*
 * Declares receipt-detail view callbacks: a progress dialog, text toasts, and read and unread user
 * lists.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.ui.base.IBaseView;

import java.util.List;

public interface ReceiptDetailsContract {

    interface View extends IBaseView {
        void showProgressDialog();

        void dismissProgressDialog();

        void showToast(String text);

        /**
         * Both pager callbacks take the same pair of lists; one is named for setup and the other
         * for updates.
         */
        void initReceiptPager(List<UserEntity> readUsers, List<UserEntity> unReadUsers);

        void updateReceiptPager(List<UserEntity> readUsers, List<UserEntity> unReadUsers);
    }
}
