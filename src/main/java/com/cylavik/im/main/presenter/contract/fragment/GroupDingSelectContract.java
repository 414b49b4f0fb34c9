/*
 * Declares view callbacks for a progress dialog in three overloads with dismissal, toasts by text
 * or resource id, and a receipt pager.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.ui.base.IBaseView;
import java.util.List;

public interface GroupDingSelectContract {

    interface View extends IBaseView {
        void dismissProgressDialog();

        /**
         * The pager is set up from two separate user lists, read first and then unread.
         */
        void initReceiptPager(List<UserEntity> readUsers, List<UserEntity> unReadUsers);

        void showProgressDialog();

        void showProgressDialog(boolean cancelable);

        void showProgressDialog(boolean cancelable, String text);

        void showToast(String text);

        void showToast(int resId);
    }
}
