/*
 * Declares one callback that refreshes a checkbox for the given conversation.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.ui.base.IBaseView;

public interface FileTransferContract {

    interface View extends IBaseView {
        void refreshCheckBox(ConversationEntity conversationEntity);
    }
}
