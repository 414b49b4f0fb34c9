/*
 * Declares member-list view callbacks: dismissing a dialog, finishing, opening a chat with a
 * conversation, type and action, toasts, and an invite confirmation.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.ui.base.IBaseView;

public interface AbsMemberListContract {

    interface View extends IBaseView {
        void dismissDialog();

        void finishView();

        void goToChat(ConversationEntity entity, int type, int action);

        /**
         * The confirmation receives the conversation id and the contact ids joined in one string.
         */
        void showInviteConfirmDialog(long convId, String contactIds);

        void showToast(Object obj);
    }
}
