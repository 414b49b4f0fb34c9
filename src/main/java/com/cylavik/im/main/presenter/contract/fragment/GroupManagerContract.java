/*
 * Declares group-management view callbacks. They refresh the display from a group, the adapter
 * from a peer and a checkbox from a conversation. They also update the title, run a button event,
 * return to the conversation list, and show progress dialogs in three overloads and toasts.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.ui.base.IBaseView;

public interface GroupManagerContract {

    interface View extends IBaseView {
        void dismissProgressDialog();

        void executeBtnEvent();

        void gotoConvList();

        void refreshAdapter(PeerEntity peerEntity);

        void refreshCheckBox(ConversationEntity conversationEntity);

        void refreshDisplay(GroupEntity entity);

        void showProgressDialog();

        void showProgressDialog(boolean cancelable);

        void showProgressDialog(boolean cancelable, String text);

        void showToast(String text);

        void showToast(int resId);

        void updateTitle();
    }
}
