/*
 * Declares one callback reporting the result code of deleting a message.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface CollectedDetailsContract {

    interface View extends IBaseView {
        void delMessageCallBack(int code);
    }
}
