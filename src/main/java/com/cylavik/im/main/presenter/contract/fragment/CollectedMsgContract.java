/*
 * Declares collected-message callbacks: a delete result with its list position and code, and the
 * HTTP fetch's message list or error text.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.ui.base.IBaseView;
import java.util.List;

public interface CollectedMsgContract {

    interface View extends IBaseView {
        void delMessageCallBack(int position, int code);

        void getCollectedMsgByHttp(List<ChatMsgEntity> chatMsgEntities);

        void getCollectedMsgFailByHttp(String errorMsg);
    }
}
