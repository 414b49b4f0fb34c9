/*
 * Declares user-info view callbacks: the user with a list of medal strings, whether calling is
 * allowed, and toasts.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.ui.base.IBaseView;
import java.util.List;

public interface UserInfoContract {

    interface View extends IBaseView {
        void launchCallDisplay(boolean canCall);

        void refreshUserInfo(UserEntity userEntity, List<String> medals);

        void showToast(String text);

        void showToast(int resId);
    }
}
