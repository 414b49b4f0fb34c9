package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface AbsMemberListContract {

    interface View extends IBaseView {
    }
}
