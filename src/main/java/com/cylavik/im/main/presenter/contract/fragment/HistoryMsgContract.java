/*
 * Declares callbacks for the HTTP history fetch: the message list on success, or a message string
 * on failure.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.ui.base.IBaseView;
import java.util.List;

public interface HistoryMsgContract {

    interface View extends IBaseView {
        void getHistoryMsgByHttp(List<ChatMsgEntity> msgList);

        void getHistoryMsgFailByHttp(String msg);
    }
}
