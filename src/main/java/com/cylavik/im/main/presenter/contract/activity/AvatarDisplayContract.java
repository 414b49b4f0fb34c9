/*
 * Declares view callbacks for dialog display, showing a peer's avatar, and toasts.
 */
package com.cylavik.im.main.presenter.contract.activity;

import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.ui.base.IBaseView;

public interface AvatarDisplayContract {

    interface View extends IBaseView {
        void dismissDialog();

        void displayAvatar(PeerEntity entity);

        void showDialog();

        /**
         * Accepts any Object as the toast content.
         */
        void showToast(Object info);
    }
}
