package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface ConversationContract {

    interface View extends IBaseView {
    }
}
