package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.ui.base.IBaseView;

public interface ConversationContract {

    interface View extends IBaseView {
        void hideLoadingMore();

        /**
         * Redraws the list and returns the time of this refresh, for the presenter's throttle.
         */
        long refreshUI();

        void refreshAvatar(UserEntity userEntity);

        void showNoConvTips();

        void showWarningBar();

        void updateStatusBar(boolean online);
    }
}
